/*
 * Lookup tables for wave and harmonic settings, where paired arrays match by index.
 */
package cn.garmetra.ems.constants;

import cn.garmetra.ems.R;

public class ConstData {
    public static byte[] WAVES = new byte[]{0x01, 0x02, 0x04, 0x08, 0x10};

    public static int[] waveStrings = new int[]{
            R.string.wave_sine,
            R.string.wave_triangular,
            R.string.wave_square,
            R.string.wave_sawtooth,
            R.string.wave_exponential
    };

    public static int[] showHarmonicValue = {5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 120};

    /**
     * Pairs with showHarmonicValue by index: showing 5 sends 700 and showing 120 sends 30, so both
     * must keep 12 entries.
     */
    public static int[] sendHarmonicValue = {700, 330, 165, 106, 87, 70, 60, 48, 42, 36, 34, 30};
}
