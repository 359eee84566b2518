// Stand-in for the app's API server: the files it serves, made from the state: small PDFs of the speech
// works, solid PNG images, uploaded heads, the update file and simple HTML pages.
package com.prilato.stubserver;

import com.prilato.stubserver.ServerState.Article;
import com.prilato.stubserver.ServerState.User;
import com.prilato.stubserver.ServerState.Version;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Pages {

    static final String HTML = "text/html; charset=utf-8";
    private static final String[] MODULES = {"", "讲话著作", "线下活动", "辅导材料"};

    /** {content type, bytes}, or null for 404. */
    static Object[] serve(ServerState state, Api api, String path, Map<String, String> params) throws IOException {
        if (path.matches("/files/pdf/\\d+\\.pdf")) {
            Article a = api.article(1, Api.num(path.replaceAll("\\D", ""), 0));
            return a == null ? null : new Object[]{"application/pdf", pdf(a.title, 1 + a.id % 3)};
        }
        if (path.matches("/pages/article/\\d+\\.html")) {
            int id = Api.num(path.replaceAll("\\D", ""), 0);
            Article a = id >= 1 && id <= state.articles.size() ? state.articles.get(id - 1) : null;
            return a == null ? null : html(a.title, article(state, a));
        }
        if (state.images.contains(path)) {
            return new Object[]{"image/png", png(path)};
        }
        if (state.uploads.containsKey(path)) {
            byte[] bytes = state.uploads.get(path);
            return new Object[]{imageType(bytes)[0], bytes};
        }
        for (Version v : state.versions) {
            if (v.url.equals(path)) {
                // an empty zip archive: the end of central directory record only
                return new Object[]{"application/vnd.android.package-archive", Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22)};
            }
        }
        User u = api.user(params.get("uid"));
        if (u == null) {
            return null;
        }
        if (path.equals("/pages/score.html")) {
            return html("我的学分", "<p>" + esc(Api.name(u)) + "</p><p id=\"credits\">学分：" + u.credits + "</p><p>最近签到："
                    + (u.lastSign.length() > 0 ? u.lastSign : "无") + "</p>");
        }
        if (path.equals("/pages/ranking.html")) {
            Map<User, Long> keys = new LinkedHashMap<>();
            for (User x : state.users) {
                keys.put(x, (long) x.credits);
            }
            StringBuilder b = new StringBuilder("<ol>");
            for (User x : Api.desc(keys)) {
                String row = esc(Api.name(x)) + "　" + x.credits + " 学分";
                b.append("<li>").append(x == u ? "<b>" + row + "（我）</b>" : row).append("</li>");
            }
            return html("学分排行", b.append("</ol>").toString());
        }
        if (path.equals("/pages/game.html")) {
            // one level a speech category; a level opens for every 5 credits
            StringBuilder b = new StringBuilder("<p>" + esc(Api.name(u)) + "　学分：" + u.credits + "</p><ol>");
            for (Article a : state.articles) {
                if (a.model == 1 && a.top) {
                    b.append("<li>").append(esc(a.title)).append(Api.num(a.cate, 0) <= 1 + u.credits / 5 ? "（已解锁）" : "（未解锁）").append("</li>");
                }
            }
            return html("学习闯关", b.append("</ol>").toString());
        }
        return null;
    }

    private static String article(ServerState state, Article a) {
        String body = "<p>" + MODULES[a.model] + " · 类别 " + a.cate + " · "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.time * 1000)) + "</p>"
                + "<p>阅读 " + a.readCount + "　收藏 " + Api.collects(state, a) + "</p><p>" + esc(a.title) + "的正文。</p>";
        return a.model == 1 ? body + "<p><a href=\"" + Api.pdfPath(a) + "\">PDF</a></p>" : body;
    }

    private static Object[] html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Object[]{HTML, page.getBytes(Charset.forName("UTF-8"))};
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A PDF of the given pages: the title in a standard Chinese font, then "Page i of n". */
    static byte[] pdf(String title, int pages) {
        StringBuilder hex = new StringBuilder();
        for (char c : title.toCharArray()) {
            hex.append(String.format("%04X", (int) c));
        }
        String[] objs = new String[7 + 2 * pages];
        StringBuilder kids = new StringBuilder();
        for (int k = 0; k < pages; k++) {
            kids.append(8 + 2 * k).append(" 0 R ");
            String text = "BT /F1 20 Tf 72 760 Td <" + hex + "> Tj ET\nBT /F2 12 Tf 72 730 Td (Page " + (k + 1)
                    + " of " + pages + ") Tj ET";
            objs[7 + 2 * k] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R /F2 7 0 R >> >> /Contents "
                    + (9 + 2 * k) + " 0 R >>";
            objs[8 + 2 * k] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        }
        objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objs[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
        objs[2] = "<< /Title <FEFF" + hex + "> >>";
        objs[3] = "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [5 0 R] >>";
        objs[4] = "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 6 0 R >>";
        objs[5] = "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>";
        objs[6] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            b.append(String.format("%010d 00000 n \n", off));
        }
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R /Info 3 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(Charset.forName("US-ASCII"));
    }

    /** A 64x64 PNG of one colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int w = 64, rgb = name.hashCode() | 0x404040;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + 3 * w) + 1 + 3 * x;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw);
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    /** {content type, file extension} of uploaded image bytes. */
    static String[] imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return new String[]{"image/png", "png"};
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            return new String[]{"image/jpeg", "jpg"};
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return new String[]{"image/gif", "gif"};
        }
        return new String[]{"application/octet-stream", "bin"};
    }
}
