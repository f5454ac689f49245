// Stand-in for Waila (not the real class): only what FineVeins calls.
package mcp.mobius.waila.api;

public interface IWailaRegistrar {
    void registerStackProvider(IWailaDataProvider provider, Class<?> block);
}
