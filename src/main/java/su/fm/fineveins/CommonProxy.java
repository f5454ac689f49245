/*
 * Proxy used on the dedicated server; its init and both receive hooks do nothing.
 */
package su.fm.fineveins;

public class CommonProxy {

    protected void init() {}

    public void receiveVeins(String json) {}

    public void receiveKnown(int op, byte[] data) {}
}
