// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

import org.apache.logging.log4j.LogManager;

public class CommandHandler {
    private final Map<String, ICommand> commands = new HashMap<>();

    public void func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
    }

    /** Runs a command line for the sender; what goes wrong becomes a red chat line. */
    public int func_71556_a(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split(" +");
        ICommand c = commands.get(words[0]);
        String error;
        if (c == null) error = "Unknown command. Try /help for a list of commands.";
        else if (!c.func_71519_b(sender)) error = "You do not have permission to use this command.";
        else try {
            // Arguments pass as typed, where Minecraft would first expand player selectors such as
            // @a.
            c.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
            return 1;
        } catch (CommandException e) {
            error = e.getMessage();
        } catch (Throwable t) {
            LogManager.getLogger().error("Couldn't process command: " + line, t);
            error = "An unknown error occurred while attempting to perform this command";
        }
        // Plain English text, where Minecraft sends translation keys.
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + error));
        return 0;
    }
}
