package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the file and media host that the seed's files live on (homework attachments, course
 * documents, marketing and course videos): the seed names them at this server's own address, under
 * /files/, /videos/ and /media/. Each answers a small placeholder of its type, made here from its
 * name: a one-page PDF that names the file, a JPEG of one colour, an MP4 (one H.264 frame held for
 * {@link #VIDEO_MS} ms) and a DASH manifest of that MP4. PlayerRoutes answers the signed addresses
 * with the same placeholders.
 */
final class FilesRoutes {

    static final int VIDEO_MS = 60_000;

    private FilesRoutes() {
    }

    static void register(StandInServer s) {
        s.route("GET", "/(?:files|videos|media)/.+", r -> placeholder(r.path.substring(r.path.lastIndexOf('/') + 1), ""));
    }

    /** The placeholder of a file by its extension (a manifest's video address ends in query), or 404 for a type not made here. */
    static StandInServer.Response placeholder(String name, String query) {
        String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
        switch (type) {
            case "pdf": return StandInServer.Response.file(pdf(name.replaceAll("[()\\\\]", "")));
            case "jpg": case "jpeg": return StandInServer.Response.file(jpeg());
            case "mp4": return StandInServer.Response.file(mp4());
            case "mpd": return StandInServer.Response.file(("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                    + " profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\" minBufferTime=\"PT1S\" mediaPresentationDuration=\"PT" + VIDEO_MS / 1000 + "S\">"
                    + "<Period><AdaptationSet mimeType=\"video/mp4\"><Representation id=\"1\" codecs=\"avc1.42C00A\" width=\"32\" height=\"32\" bandwidth=\"1000\">"
                    + "<BaseURL>video.mp4" + query.replace("&", "&amp;") + "</BaseURL></Representation></AdaptationSet></Period></MPD>").getBytes(StandardCharsets.UTF_8));
            default: return StandInServer.error(404, "No file " + name);
        }
    }

    /** A one-page PDF showing the text, with its cross-reference table. */
    static byte[] pdf(String text) {
        String content = "BT /F1 14 Tf 20 45 Td (" + text + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + content.length() + ">>\nstream\n" + content + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A 32 x 32 JPEG of one colour. */
    static byte[] jpeg() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, 0x3F7FBF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Writes H.264 bits: fixed-width numbers, Exp-Golomb codes and the closing stop bit. */
    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int current, count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits align() {
            while (count != 0) u(1, 0);
            return this;
        }

        byte[] end() {
            return u(1, 1).align().out.toByteArray();
        }
    }

    /** An MP4 box: its size, type and contents. */
    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = 8;
        for (byte[] p : parts) size += p.length;
        out.writeBytes(ints(size));
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    /** 32-bit big-endian numbers. */
    private static byte[] ints(int... values) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(4 * values.length);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    /**
     * A 32 x 32 MP4 of one H.264 (Baseline) picture shown for {@link #VIDEO_MS} ms: its macroblocks
     * are I_PCM, so the picture's samples are written as they are.
     */
    static byte[] mp4() {
        int mbs = 2, size = 16 * mbs;
        // sequence parameter set: Baseline, level 1, frame_num of 4 bits, picture order by decoding order, 2 x 2 macroblocks
        byte[] sps = new Bits().u(8, 0x67).u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(mbs - 1).ue(mbs - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).end();
        // picture parameter set: CAVLC, one slice group, no weighted prediction, qp 26, no deblocking control
        byte[] pps = new Bits().u(8, 0x68).ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).ue(0).ue(0).ue(0)
                .u(1, 0).u(1, 0).u(1, 0).end();
        // one IDR slice (type I): each macroblock I_PCM (mb_type 25), 256 luma and 2 x 64 chroma samples
        Bits slice = new Bits().u(8, 0x65).ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).ue(0);
        for (int mb = 0; mb < mbs * mbs; mb++) {
            slice.ue(25).align();
            for (int i = 0; i < 384; i++) slice.u(8, i < 256 ? 0x6B : i < 320 ? 0xB0 : 0x70);
        }
        byte[] sample = slice.end();
        ByteArrayOutputStream avcC = new ByteArrayOutputStream();
        avcC.writeBytes(new byte[] {1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1, 0, (byte) sps.length});
        avcC.writeBytes(sps);
        avcC.writeBytes(new byte[] {1, 0, (byte) pps.length});
        avcC.writeBytes(pps);
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] entry = box("avc1", new byte[6], new byte[] {0, 1}, new byte[16], new byte[] {0, (byte) size, 0, (byte) size},
                ints(0x480000, 0x480000, 0), new byte[] {0, 1}, new byte[32], new byte[] {0, 0x18, -1, -1}, box("avcC", avcC.toByteArray()));
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200), "isomavc1mp41".getBytes(StandardCharsets.US_ASCII));
        byte[] moov = null;
        for (int pass = 0; pass < 2; pass++) { // the second pass knows where the sample lies: after ftyp, moov and mdat's header
            int offset = moov == null ? 0 : ftyp.length + moov.length + 8;
            moov = box("moov",
                    box("mvhd", ints(0, 0, 0, 1000, VIDEO_MS, 0x10000), new byte[] {1, 0}, new byte[10], matrix, new byte[24], ints(2)),
                    box("trak",
                            box("tkhd", ints(3, 0, 0, 1, 0, VIDEO_MS, 0, 0, 0, 0), matrix, ints(size << 16, size << 16)),
                            box("mdia",
                                    box("mdhd", ints(0, 0, 0, 1000, VIDEO_MS, 0x55C40000)),
                                    box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[13]),
                                    box("minf",
                                            box("vmhd", ints(1, 0, 0)),
                                            box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))),
                                            box("stbl",
                                                    box("stsd", ints(0, 1), entry),
                                                    box("stts", ints(0, 1, 1, VIDEO_MS)),
                                                    box("stsc", ints(0, 1, 1, 1, 1)),
                                                    box("stsz", ints(0, 0, 1, sample.length + 4)),
                                                    box("stco", ints(0, 1, offset)))))));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp);
        out.writeBytes(moov);
        out.writeBytes(box("mdat", ints(sample.length), sample));
        return out.toByteArray();
    }
}
