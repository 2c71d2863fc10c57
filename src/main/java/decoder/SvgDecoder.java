/*
 * A Glide decoder that reads an input stream fully into memory, parses it as SVG, and wraps the
 * parsed SVG together with the raw bytes in an SvgDocument. It claims every stream. A parse
 * failure returns null, so Glide treats the data as not decodable here, while read errors
 * propagate as IOException.
 */
package decoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import svg.SvgDocument;

public class SvgDecoder implements ResourceDecoder<InputStream, SvgDocument> {
    public final int id;

    public SvgDecoder(int id) {
        this.id = id;
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        return true;
    }

    @Override
    public Resource<SvgDocument> decode(InputStream source, int width, int height, Options options) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the stream in 8 KB chunks until read returns -1; the stream is not closed here.
        for (int n; (n = source.read(buffer)) != -1; )
            bytes.write(buffer, 0, n);
        try {
            return new SimpleResource<>(new SvgDocument(
                    SVG.getFromInputStream(new ByteArrayInputStream(bytes.toByteArray())), bytes.toByteArray()));
        } catch (SVGParseException notSvg) {
            return null;
        }
    }
}
