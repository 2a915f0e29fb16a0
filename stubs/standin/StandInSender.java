// Stand-in for the Minecraft server (see README), not part of the plug-in.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

// Keeps what it is sent, for tests, and prints it after its name without colour codes.
public abstract class StandInSender implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    private final String name;

    protected StandInSender(String name) {
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(name + "> " + ChatColor.stripColor(message));
    }

    @Override
    public String getName() {
        return name;
    }
}
