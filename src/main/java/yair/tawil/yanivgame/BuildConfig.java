package yair.tawil.yanivgame;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
