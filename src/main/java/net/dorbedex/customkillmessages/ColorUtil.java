/*
 * Turns a color setting such as "&c" into the matching Bukkit chat color string, reading only its
 * second character and ignoring case.
 */
package net.dorbedex.customkillmessages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class ColorUtil {

    public static String getColorCode(String colorSetting) {
        ChatColor color;
        try {
            // A setting shorter than two characters, or a second character that names no color,
            // logs a warning and yields the reset color string.
            color = ChatColor.getByChar(Character.toLowerCase(colorSetting.charAt(1)));
            if (color == null) {
                throw new IllegalArgumentException(colorSetting);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            Bukkit.getLogger().warning("Invalid custom color code: " + colorSetting);
            color = ChatColor.RESET; // Default to reset color
        }
        return color.toString();
    }
}
