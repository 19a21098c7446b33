/*
 * Maps a byte pair with lead byte 0xa4 and trail byte 161 to 243 to a slot from 0 to 82 (trail 161
 * gives 0), and any other pair to -1.
 */
package app.charset.index;

@SuppressWarnings({ "unused" })
public final class EucHiraganaIndex extends CharIndexBase {
	
	public EucHiraganaIndex(){}

	@Override
	protected final int indexOf(byte buf[], int offset)
    {
        if ((buf[offset] & 0xff) == 0xa4)
        {
            int i = buf[offset + 1] & 0xff;
            if (i >= 161 && i <= 243 )
                return i - 161;
        }
        return -1;
    }

}
