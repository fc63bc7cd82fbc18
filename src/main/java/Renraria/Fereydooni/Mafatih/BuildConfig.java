package Renraria.Fereydooni.Mafatih;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
