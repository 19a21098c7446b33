/*
 * Scores how likely a byte stream is in a two-byte charset. Subclasses map each byte pair to a
 * table index through indexOf, feed counts mapped pairs as samples and those whose table entry is
 * below 512 as hits, and getConfidence turns the counts into a value from 0.01 to 0.99. feed reads
 * table, so table must be set before the first call.
 */
package app.charset.probe;

@SuppressWarnings({ "unused" })
public abstract class  CharsetProbe {

	  protected float ratio;
	  protected int table[];
	  private boolean ready;
	  private int sampleCount;
	  private int hitCount;

	  public final float getConfidence()
	    {
	        float f = 0.01F;
	        if (sampleCount > 0 && hitCount > 4)
	            if (sampleCount == hitCount)
	                f = 0.99F;
	            else
	                f = ((float) hitCount / (sampleCount - hitCount)) * ratio;
	        return f >= 0.99F ? 0.99F : f;
	    }

	  protected abstract int indexOf(byte bytes[], int start);
	  
	    public final void feed(byte buf[], int offset, int length)
	    {
	        int i = -1;
	        // Only two-byte input is scored; any other length leaves i at -1 and counts nothing.
	        if (length == 2)
	            i = indexOf(buf, offset);
	        if (i >= 0)
	        {
	            ++sampleCount;
	            if (i < table.length && 512 > table[i])
	                ++hitCount;
	        }
	    }
	    
	    public CharsetProbe()
	    {
	        reset();
	    }
	    
	  public final boolean hasEnoughSamples()
	    {
	        return sampleCount > 1024;
	    }

	  public final void reset()
	    {
	        ready = false;
	        sampleCount = 0;
	        hitCount = 0;
	    }   

}
