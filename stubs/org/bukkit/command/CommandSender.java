// Stand-in for the Bukkit server API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {

    public final List<String> permissions = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();

    public boolean hasPermission(String permission) {
        // Only listed names count here; Bukkit also applies permission defaults such as operator
        // status.
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        messages.add(message);
    }
}
