// Stand-in for Waila (not the real class): only what FineVeins calls.
package mcp.mobius.waila.api.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mcp.mobius.waila.api.IWailaDataProvider;
import mcp.mobius.waila.api.IWailaRegistrar;

/** Keeps the providers registered per block class. */
public class ModuleRegistrar implements IWailaRegistrar {
    public final Map<Class<?>, List<IWailaDataProvider>> stackProviders = new HashMap<>();

    @Override
    public void registerStackProvider(IWailaDataProvider provider, Class<?> block) {
        stackProviders.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
    }
}
