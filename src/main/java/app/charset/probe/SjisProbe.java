/*
 * Maps a Shift_JIS pair to an index: leads 0x81-0x9F and 0xE0-0xEF each select a 188-cell row, and
 * any other lead gives -1.
 */
package app.charset.probe;

public final class SjisProbe extends TwoByteProbe {

    @Override
    protected final int indexOf(byte bytes[], int start)
    {
       int value = bytes[start] & 0xFF;
       int k = 0;
       if (value >= 0x81 && value <= 0x9F)
            k = (value - 129) * 188;
        else
        if (value >= 0xE0 && value <= 0xEF)
            k = (value - 224 + 31) * 188;
        else
        	return -1;
        
        value = bytes[start + 1] & 0xFF;
        k += value - 64;
        // Trails from 128 up shift down by one, so 0x81,0x80 gives 63.
        if (value >= 128)
        	--k;
        
        return k;
    }

}
