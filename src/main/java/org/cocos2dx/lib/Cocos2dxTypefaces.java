package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces of the font files in the app's assets, made once per name and kept.
 */
public class Cocos2dxTypefaces {
	private static final HashMap<String, Typeface> sTypefaces=new HashMap<String, Typeface>();

	public static synchronized Typeface get (Context context, String assetName) {
		Typeface typeface=sTypefaces.get(assetName);
		if (typeface==null) {
			typeface=Typeface.createFromAsset(context.getAssets(), assetName);
			sTypefaces.put(assetName, typeface);
		}
		return typeface;
	}
}
