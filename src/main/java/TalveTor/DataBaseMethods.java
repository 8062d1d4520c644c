/*
 * Saves the running Game into the database as a serialized blob and restores a Game from a cursor
 * row. saveLastGame keeps the autosave in the first row, and startGameFromCursor swaps the
 * restored object in as the shared instance and redraws it.
 */
package TalveTor;

import GamePackage.Card;
import GamePackage.Game;
import GamePackage.Player;

import android.database.Cursor;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import yair.tawil.yanivgame.AllGameDialogs;
import yair.tawil.yanivgame.MainActivity;

public class DataBaseMethods {
	/**
	 * Stored in the time column to tag the autosave row.
	 */
	final static String ResumeLastGame = "@ResumeLastGame@";

	/**
	 * Restores a game from the blob column of the current cursor row. Every card is set down so
	 * nothing starts selected on the redrawn views. A blob that can't be read leaves the running
	 * game as it is.
	 */
	public static void startGameFromCursor(Cursor row) {
		byte[] gameByte = row.getBlob(DBAdapter.COL_BLOB);
		Game game = (Game) deserialize(gameByte);
		if (game == null)
			return;
		for (Player p : game.getPlayersList())
			for (Card c : p.Array)
				c.setUp(false);
		// Runs against the old instance before it is replaced, so its card views leave the layout.
		Game.getInstance().clear();
		Game.setInstance(game);
		AllGameDialogs.restartInstance();
		Game.getInstance().refresh();
	}

	/**
	 * Only a game with players is saved. An empty table gets a new row, and otherwise the first
	 * row is overwritten, so one autosave row is kept.
	 */
	public static void saveLastGame() {
		DBAdapter myDB = new DBAdapter(MainActivity.activity);
		if (Game.getInstance().getPlayersList() != null) {
			byte[] gameByte = serialize(Game.getInstance());
			Cursor rows = myDB.getAllRows();
			if (!rows.moveToFirst())
				myDB.insertRow(gameByte, "", "", ResumeLastGame);
			else
				myDB.updateRow(rows.getLong(DBAdapter.COL_ROWID), gameByte, "", "", ResumeLastGame);
			rows.close();
		}
		myDB.close();
	}

	/**
	 * Returns null when writing fails, after logging the error.
	 */
	public static byte[] serialize(Object o) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(o);
			out.close();

			return bos.toByteArray();
		} catch (IOException ioe) {
			Log.e("serializeObject", "error", ioe);
			return null;
		}
	}

	/**
	 * Returns null on either read failure, which startGameFromCursor checks before touching the
	 * result.
	 */
	public static Object deserialize(byte[] bytes) {
		ByteArrayInputStream b = new ByteArrayInputStream(bytes);
		try {
			ObjectInputStream o = new ObjectInputStream(b);
			try {
				return o.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
