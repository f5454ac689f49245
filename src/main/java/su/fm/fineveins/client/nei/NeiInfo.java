/*
 * Once an instance is subscribed to the event bus, answers NEI's handler-info event for
 * VeinsHandler: the prospector as the tab icon, VeinsHandler.HEIGHT, two veins per page to match
 * recipiesPerPage(), and neither overlay nor favorites buttons.
 */
package su.fm.fineveins.client.nei;

import codechicken.nei.event.NEIRegisterHandlerInfosEvent;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.item.ItemStack;

import su.fm.fineveins.FineVeins;

/**
 * Описание вкладки жил для NEI: значок, высота, число рецептов на странице.
 */
public final class NeiInfo {
    @SubscribeEvent
    public void onHandlerInfos(NEIRegisterHandlerInfosEvent e) {
        e.registerHandlerInfo(VeinsHandler.class, "FineVeins", "fineveins",
                b -> b.setDisplayStack(new ItemStack(FineVeins.prospector))
                        .setHeight(VeinsHandler.HEIGHT)
                        .setMaxRecipesPerPage(2)
                        .setShowOverlayButton(false)
                        .setShowFavoritesButton(false));
    }
}
