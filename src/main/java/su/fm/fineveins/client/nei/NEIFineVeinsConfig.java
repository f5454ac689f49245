package su.fm.fineveins.client.nei;

import codechicken.nei.api.API;
import codechicken.nei.api.IConfigureNEI;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import su.fm.fineveins.FineVeins;
import su.fm.fineveins.Tags;

/**
 * Плагин NEI для FineVeins: вкладка жил, пробоотборники как катализаторы,
 * пебл скрыт из списка предметов.
 */
public final class NEIFineVeinsConfig implements IConfigureNEI
{
	@Override
	public void loadConfig()
	{
		// One instance serves both recipe and usage lookups, and both catalysts below are bound to
		// that same instance.
		VeinsHandler h = new VeinsHandler();
		API.registerRecipeHandler(h);
		API.registerUsageHandler(h);
		// Оба пробоотборника — катализаторы вкладки жил.
		API.addRecipeCatalyst(new ItemStack(FineVeins.prospector), h);
		API.addRecipeCatalyst(new ItemStack(FineVeins.prospectorDiamond), h);

		// Пебл FineVeins прячем из NEI.
		Item pebble = Item.func_150898_a(FineVeins.pebble);
		// The lookup may yield null. Only a non-null item is hidden, so loading goes on without
		// it.
		if (pebble != null) API.hideItem(new ItemStack(pebble));
	}

	@Override
	public String getName()
	{
		return "FineVeins";
	}

	@Override
	public String getVersion()
	{
		return Tags.VERSION;
	}
}
