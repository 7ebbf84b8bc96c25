/*
 * Gives the engine what it takes from its host through one interface; Poker5PKActivity answers it
 * with its own assets and preferences.
 */
package zennelio.android.Poker5PK.Engine;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.example.android.apis.JMMStringArray;

/**
 * What the game asks of the Activity that hosts it: the CSV image table, the files that the
 * images are read from, and the preferences that RGameOpenBuffer keeps its ledger in.
 */
public interface REngineListen
{
	JMMStringArray LoadCSV(String inName);

	AssetManager FileListen();

	SharedPreferences getSharedPreferences(String inName, int inMode);
}
