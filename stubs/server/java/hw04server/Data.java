// Stand-in of the site's server, for development and tests only: its data folder (books, site
// settings, ad configuration, popups, tasks, pages and files), read when the server starts.
package hw04server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Data {
    final File dir;
    final Properties site;
    final String adsJson;
    final List<String[]> popups = new ArrayList<>();
    final List<String[]> buttons = new ArrayList<>();
    final List<String[]> tasks;
    final List<Book> books = new ArrayList<>();

    /** A book: books/<id>/book.properties and one <chapterid>.txt a chapter (title line, then paragraphs). */
    static final class Book {
        int id;
        int sex;
        boolean vip;
        String name;
        String author;
        String cover;
        String intro;
        List<String> kinds;
        List<String> positions;
        final List<Chapter> chapters = new ArrayList<>();

        Chapter chapter(String chapterId) {
            return chapters.stream().filter(c -> String.valueOf(c.id).equals(chapterId)).findFirst().orElse(null);
        }
    }

    static final class Chapter {
        int id;
        int order;
        boolean vip;
        String title;
        String text;
    }

    Data(File dir) throws IOException {
        this.dir = dir;
        site = props(new File(dir, "site.properties"));
        adsJson = text("ads.json");
        for (String[] row : tsv("popups.tsv")) (row[0].equals("popup") ? popups : buttons).add(row);
        tasks = tsv("tasks.tsv");
        File[] dirs = new File(dir, "books").listFiles(File::isDirectory);
        for (File d : dirs == null ? new File[0] : dirs) books.add(book(d));
        books.sort(Comparator.comparingInt(b -> b.id));
    }

    private static Book book(File d) throws IOException {
        Properties p = props(new File(d, "book.properties"));
        Book b = new Book();
        b.id = Integer.parseInt(d.getName());
        b.name = p.getProperty("name");
        b.author = p.getProperty("author");
        b.sex = Integer.parseInt(p.getProperty("sex", "1"));
        b.vip = "1".equals(p.getProperty("vip"));
        b.cover = p.getProperty("cover");
        b.intro = p.getProperty("intro", "");
        b.kinds = Arrays.asList(p.getProperty("kinds", "").split(","));
        b.positions = Arrays.asList(p.getProperty("positions", "").split(","));
        int free = Integer.parseInt(p.getProperty("free", "2"));
        File[] files = d.listFiles((x, n) -> n.matches("\\d+\\.txt"));
        Arrays.sort(files, Comparator.comparingInt(f -> Integer.parseInt(f.getName().replace(".txt", ""))));
        for (File f : files) {
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) if (!line.isBlank()) lines.add(line.trim());
            Chapter c = new Chapter();
            c.id = Integer.parseInt(f.getName().replace(".txt", ""));
            c.order = b.chapters.size() + 1;
            c.vip = b.vip && c.order > free;
            c.title = lines.get(0);
            c.text = String.join("\n", lines.subList(1, lines.size()));
            b.chapters.add(c);
        }
        return b;
    }

    Book book(String bid) {
        return books.stream().filter(b -> String.valueOf(b.id).equals(bid)).findFirst().orElse(null);
    }

    String get(String key) {
        return site.getProperty(key, "");
    }

    int num(String key) {
        return Integer.parseInt(get(key).trim());
    }

    String text(String rel) throws IOException {
        return new String(Files.readAllBytes(new File(dir, rel).toPath()), StandardCharsets.UTF_8);
    }

    /** A file of a data sub-folder by plain name, or null when there is none. */
    byte[] file(String folder, String name) throws IOException {
        File f = new File(new File(dir, folder), name);
        return name.matches("\\w[\\w.-]*") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** A zip made now of the files of a data sub-folder (or none), then of {name, text} entries. */
    byte[] zip(String folder, List<String[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            File[] files = folder == null ? new File[0] : new File(dir, folder).listFiles(File::isFile);
            Arrays.sort(files);
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
            }
            for (String[] e : entries) {
                zip.putNextEntry(new ZipEntry(e[0]));
                zip.write(e[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toByteArray();
    }

    private static Properties props(File f) throws IOException {
        Properties p = new Properties();
        p.load(new StringReader(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        return p;
    }

    private List<String[]> tsv(String rel) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : text(rel).split("\r?\n")) if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t"));
        return rows;
    }
}
