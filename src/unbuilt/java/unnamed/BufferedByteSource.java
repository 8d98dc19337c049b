/*
 * Contract for a buffered readable byte channel, also a gq0, that offers text reads, buffer
 * access, an InputStream view and option selection.
 */
package unnamed;

import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedByteSource extends ReadableByteChannel, gq0 {
	
	public String readUtf8Line();
	
	public String readString(Charset charset);
	
	public boolean request(long byteCount);
	
	public Buffer2 getBuffer();

	public InputStream asInputStream();
	
	public int select(ArrayBackedList options);
	
}
