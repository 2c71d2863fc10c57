/*
 * Pairs a parsed SVG with the raw bytes it came from, which DataHandler writes to Glide's cache.
 */
package svg;

import com.caverock.androidsvg.SVG;

public class SvgDocument {
    public final SVG svg;

    public final byte[] bytes;

    public SvgDocument(SVG svg, byte[] bytes) {
        this.svg = svg;
        this.bytes = bytes;
    }
}
