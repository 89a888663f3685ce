/*
 * Builds chat lines that start with TextUtil.blossomPrefix() and shows them only to the local
 * player with the false flag, which sends them to chat rather than the action bar. Each of the
 * three methods does nothing when the client or its field_1724 is null.
 */
package com.talrovik.blossomsuite.chat;

import com.talrovik.blossomsuite.util.TextUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public final class ChatHandler 
{
	/**
	 * The message text is appended after the prefix with a single fixed formatting.
	 */
	public static void sendPlayerMessage(String message) 
	{
		class_310 client = class_310.method_1551();
		if (client == null) return;
		if (client.field_1724 == null) return;
		
		class_5250 full = class_2561.method_43473()
			.method_10852(TextUtil.blossomPrefix())
			.method_10852(class_2561.method_43470(message).method_27692(class_124.field_1080));

		client.field_1724.method_7353(full, false); // false = chat HUD, true = action bar
	}
	
	public static void sendPlayerMessage(String message, boolean toggle)
	{
		class_310 client = class_310.method_1551();
		if (client == null) return;
		if (client.field_1724 == null) return;

		// The toggle picks both the word and its formatting. For example, ("Edit Mode: ", true)
		// shows the prefix, then "Edit Mode: ", a space and "ON".
		final class_5250 state = class_2561.method_43470(toggle ? "ON" : "OFF").method_27692(toggle ? class_124.field_1060 : class_124.field_1061);

		class_5250 full = class_2561.method_43473()
			.method_10852(TextUtil.blossomPrefix())
			.method_10852(class_2561.method_43470(message).method_27692(class_124.field_1080))
			.method_10852(class_2561.method_43470(" "))
			.method_10852(state);

		client.field_1724.method_7353(full, false);
	}
	
	/**
	 * The caller's text is appended unchanged, keeping its own styling and click or hover actions.
	 */
	public static void sendPlayerMessageStyled(class_2561 msg)
	{
		class_310 client = class_310.method_1551();
		if (client == null) return;
		if (client.field_1724 == null) return;

		class_5250 full = class_2561.method_43473()
			.method_10852(TextUtil.blossomPrefix())
			.method_10852(msg);

		client.field_1724.method_7353(full, false);
	}
}
