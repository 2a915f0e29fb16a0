// Stand-in for the Minecraft server (see README), not part of the plug-in.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public final class StandInPlayer extends StandInSender implements Player {
    // Set one by one, as a permissions plug-in does: true grants, false denies.
    public final Map<String, Boolean> permissions = new HashMap<>();
    private final StandInServer server;
    private final UUID uniqueId;
    private final boolean op;
    private final StandInInventory inventory = new StandInInventory(this, 36, "inventory");
    private Inventory openInventory;

    StandInPlayer(StandInServer server, String name, boolean op) {
        super(name);
        this.server = server;
        this.op = op;
        // As an offline-mode server does, so a name keeps its UUID across restarts.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // A permission set for him, else its plugin.yml default; one that plugin.yml lacks is for operators.
    @Override
    public boolean hasPermission(String name) {
        String byDefault = server.permissionDefaults.getOrDefault(name, "op");
        return permissions.getOrDefault(name, byDefault.equals("true") || byDefault.equals("op") && op);
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    @Override
    public World getWorld() {
        return server.world;
    }

    @Override
    public Location getLocation() {
        // Always a new default Location, whereas Bukkit gives the player's current position.
        return new Location();
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openInventory = inventory;
        System.out.println(getName() + " opens " + inventory);
        return new InventoryView() { };
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }
}
