/*
 * Holds two static helpers: a network-type check and an equalizer designer.
 * buildFilterCoefficients sorts the gains by key and passes them to designFilter. designFilter
 * builds a 512-bin magnitude response, applies it to a centered impulse through a forward and an
 * inverse FFT, cuts 35 taps out with a Kaiser window and quantizes them into 20 shorts. The static
 * fields are only read, so calls share no changing state.
 */
package com.priverix.feature.voice_talk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AudioEqualizerFilter {

    private static int MODE_FORWARD=0;
    private static int MODE_INVERSE=1;
    private static int FFT_SIZE = 512;
    private static double SAMPLE_RATE = 16000.0;
    private static double PI = 3.1415926535897;
    /**
     * Bands sit at 500 Hz steps, so the highest, 7500 Hz, lands on bin 240, below the Nyquist bin
     * 256.
     */
    private static int BAND_COUNT=15;

    // Returns 0 for Wi-Fi, 1 otherwise.
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return 1;
        }

        int type = info.getType();

        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return 0;
            case ConnectivityManager.TYPE_MOBILE:
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Keys must be mutually comparable and values must be Integer gains in dB. Only the first
     * seven gains after sorting are used; with fewer than seven, designFilter fails with an index
     * error.
     */
    public static short[] buildFilterCoefficients(Map gainMap) {
        List keys = new ArrayList(gainMap.keySet());
        Collections.sort(keys);

        int size = keys.size();
        double[] coef = new double[size];
        for (int i = 0; i < size; i++) {
            coef[i] = (Integer) gainMap.get(keys.get(i));
        }

        return designFilter(coef);
    }

    private static short[] designFilter(double gain[]) {
        double real[] = new double[FFT_SIZE];
        double imag[] = new double[FFT_SIZE];
        double filterData[] = new double[FFT_SIZE];
        double frequencyTable[][] = new double[BAND_COUNT][2];
        int iir[] = new int[32];

        // Every bin starts at unity gain; bin 0 and the bins above the last band keep it.
        for (int i=0; i < FFT_SIZE; ++i)
            filterData[i] = 1.0;

        iir[0] = 0x000F;
        for (int i=1; i < 32; ++i) iir[i] = 0x0000;

        {
            frequencyTable[0][0] = 500.0;
            frequencyTable[0][1] = gain[0];

            frequencyTable[1][0] = 1000.0;
            frequencyTable[1][1] = gain[1];

            frequencyTable[2][0] = 1500.0;
            frequencyTable[2][1] = gain[2];

            frequencyTable[3][0] = 2000.0;
            frequencyTable[3][1] = gain[3];

            frequencyTable[4][0] = 2500.0;
            frequencyTable[4][1] = gain[4];

            frequencyTable[5][0] = 3000.0;
            frequencyTable[5][1] = gain[5];

            frequencyTable[6][0] = 3500.0;
            frequencyTable[6][1] = gain[6];

            // Bands from 4000 Hz up are fixed at 0 dB, a linear gain of 1.0.
            frequencyTable[7][0] = 4000.0;
            frequencyTable[7][1] = 0.0;

            frequencyTable[8][0] = 4500.0;
            frequencyTable[8][1] = 0.0;

            frequencyTable[9][0] = 5000.0;
            frequencyTable[9][1] = 0.0;

            frequencyTable[10][0] = 5500.0;
            frequencyTable[10][1] = 0.0;

            frequencyTable[11][0] = 6000.0;
            frequencyTable[11][1] = 0.0;

            frequencyTable[12][0] = 6500.0;
            frequencyTable[12][1] = 0.0;

            frequencyTable[13][0] = 7000.0;
            frequencyTable[13][1] = 0.0;

            frequencyTable[14][0] = 7500.0;
            frequencyTable[14][1] = 0.0;

            double deltaFreq = SAMPLE_RATE / FFT_SIZE;
            int lastIndex = 0;

            for (int i=0; i < BAND_COUNT; ++i)
            {
                // Nearest bin at 16000 / 512 = 31.25 Hz per bin: 500 Hz gives 16, 3500 Hz gives
                // 112.
                int index = (int) (frequencyTable[i][0] / deltaFreq + 0.5);
                if(index < 0 || index > FFT_SIZE/2) continue;

                // Converts dB to linear amplitude: 6 dB gives about 1.995, 0 dB gives 1.0.
                filterData[index] = Math.pow(10.0, frequencyTable[i][1] / 20.0);
                // Linear interpolation between the previous band and this one
                if (lastIndex < index)
                {
                    // lastIndex starts at 0, so bins 1 to 15 ramp linearly from 1.0 up or down to
                    // the first band's gain.
                    double stepSize = (filterData[index] - filterData[lastIndex]) / (index - lastIndex);
                    for (int j = lastIndex + 1; j < index; ++j)
                    {
                        filterData[j] = filterData[lastIndex] + (j - lastIndex) * stepSize;
                    }
                }
                lastIndex = index;
            }
        }

        // Mirrors bins 1..255 onto 511..257 so the magnitude response is symmetric, as a real
        // impulse response needs; bins 0 and 256 mirror themselves.
        for (int i=1; i < FFT_SIZE / 2; ++i)
        {
            filterData[FFT_SIZE - i] = filterData[i];
        }

        {
            for (int i=0; i < FFT_SIZE; ++i) real[i] = imag[i] = 0.0;
            // A unit impulse at the middle, so the filtered response is centered on sample 256
            // instead of wrapping around index 0.
            real[FFT_SIZE/2] = 1.0;

            transform(real, imag, MODE_FORWARD);

            for (int i=0; i < FFT_SIZE; ++i)
            {
                real[i] *= filterData[i];
                imag[i] *= filterData[i];
            }

            transform(real, imag, MODE_INVERSE);

            // Writes 35 windowed taps into imag[0..34], centered at imag[17]; the coefficients
            // below are read from there.
            applyKaiserWindow(real, imag, 35, 2.0);

            int filterToneValue = iir[0] | 0x2300;
            iir[0] = filterToneValue;

            double epsilon = 1.0;
            // Coefficients are fixed point with 13 fractional bits, so 1.0 becomes 8192.
            iir[1] = (int) (epsilon * (1 << 13) + 0.5);

            // Only taps 0 to 17, the first half plus the center, are kept, since the window makes
            // them symmetric; each is clamped to 16 bits and lands in iir[2..19].
            for (int i=0; i <= 17; ++i)
            {
                int tempIntCoef = (int) (imag[i] * (1 << 13) + 0.5);
                if (tempIntCoef > 32767) tempIntCoef = 32767;
                if (tempIntCoef < -32768) tempIntCoef = -32768;

                iir[2+i] = tempIntCoef;
            }
        }
        short[] coefs = new short[20];
        for(int i = 0; i < coefs.length; i++) {
            coefs[i] = (short) iir[i];
        }
        return coefs;
    }

    /**
     * In-place radix-2 FFT over a real array (buffer1) and an imaginary array (buffer2): a
     * bit-reversal reorder, then nine butterfly stages for 512 points; mode sets the sign of the
     * twiddle angle.
     */
    private static void transform(double buffer1[], double buffer2[], int mode)
    {
        int n, i, upper, j, k, half;
        double cosValue, sinValue, tx, ty;
        double angleFactor = 2.0 * PI / FFT_SIZE;
        if (mode == MODE_INVERSE) angleFactor = -2.0 * PI / FFT_SIZE;
        for (i = 0; i < FFT_SIZE; ++i)
        {
            Math.cos(i * angleFactor);
            Math.sin(i * angleFactor);
        }

        half = FFT_SIZE >> 1;
        j = 0;
        for (i=1; i < FFT_SIZE-1; ++i)
        {
            k = half;
            while (k <= j)
            {
                j -= k;
                k >>= 1;
            }
            j += k;
            if (i < j)
            {
                tx = buffer1[i];
                ty = buffer2[i];
                buffer1[i] = buffer1[j];
                buffer2[i] = buffer2[j];
                buffer1[j] = tx;
                buffer2[j] = ty;
            }
        }

        // Starts at ±2π and is halved per stage, so the stage with span n steps by ±π/n.
        angleFactor *= FFT_SIZE;
        for (n = 1; n <= FFT_SIZE / 2; n <<= 1)
        {
            angleFactor *= 0.5;

            for (j = 0; j < n; ++j)
            {
                cosValue = Math.cos(j * angleFactor);
                sinValue = Math.sin(j * angleFactor);

                for (upper = j; upper < FFT_SIZE; upper += (n<<1))
                {
                    k = upper + n;

                    tx = cosValue*buffer1[k] - sinValue*buffer2[k];
                    ty = sinValue*buffer1[k] + cosValue*buffer2[k];

                    buffer1[k] = buffer1[upper] - tx;
                    buffer2[k] = buffer2[upper] - ty;

                    buffer1[upper] += tx;
                    buffer2[upper] += ty;
                }
            }
        }

        if (mode == MODE_INVERSE)
        {
            for (i = 0; i < FFT_SIZE; ++i)
            {
                buffer1[i] = (buffer1[i])/(double)FFT_SIZE;
            }
        }
    }

    /**
     * Modified Bessel function of the first kind, order zero, summed from the first 20 terms of
     * its series: the sum over k of ((x/2)^k / k!)^2.
     */
    private static double besselI0(double x)
    {
        int j;
        double xi, sum, x2, ds;

        xi = 1.0;
        sum = 1.0;
        x2 = 0.5 * x;

        for (j = 1; j < 20; ++j)
        {
            xi *= x2 / j;
            ds = xi * xi;
            sum += ds;
        }

        return sum;
    }

    /**
     * Reads the response rightward from its center in out1 and writes windowCount symmetric taps
     * into out2 from index 0; with 35 taps the center goes to out2[17] with weight 1.
     */
    private static void applyKaiserWindow(double out1[], double out2[], int windowCount, double beta)
    {
        int i;
        double ti, ti2, d, ds;

        out2[windowCount/2] = out1[FFT_SIZE/2];

        for (i = 1; i <= windowCount/2; i++){
            ti = 2.0 * i / windowCount;
            ti2 = ti*ti;
            d = Math.sqrt(1.0 - ti2);

            ds = besselI0(beta* d) / besselI0(beta);

            out2[windowCount/2 + i] = ds*out1[FFT_SIZE/2 + i];
            out2[windowCount/2 - i] = out2[windowCount/2 + i];
        }
    }

}
