// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.client.multiplayer;

public class ServerData {
    public final String field_78847_a, field_78845_b;

    public ServerData(String name, String ip) {
        this.field_78847_a = name;
        this.field_78845_b = ip;
    }
}
