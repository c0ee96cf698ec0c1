/*
 * Reads the key=value arguments into a map, then builds a single aapt command line. For each
 * resolved AAR, classes go into the shared classes folder, and resources, assets and manifest go
 * into a numbered folder under work; those folders and the manifest's package are added to the
 * command. Test AARs are unpacked into testClasses and their own folders, but they are never added
 * to the command. unpack patches values XML on the way, and unjar drops R classes, because aapt
 * then writes R for the app and every collected package.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step run by the pom (generate-sources): unpacks the AARs Maven resolved, then runs Debian's aapt v1 once
 * to package the app's resources with theirs and to write R for the app and every library.
 * Arguments are key=value: aars, testAars (path lists), manifest, res, assets, framework, work, gen, apk, classes, testClasses.
 */
public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String arg : args) {
            // Each argument must hold '='. The key is the text before the first '=' and the value
            // is the rest, so "gen=a=b" maps gen to "a=b". Without '=', indexOf gives -1 and
            // substring throws.
            int i = arg.indexOf('=');
            a.put(arg.substring(0, i), arg.substring(i + 1));
        }
        Path work = Paths.get(a.get("work"));
        // -m makes package folders under the -J directory. The app's res is the first -S, and each
        // AAR's res is appended after it in resolution order.
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", a.get("manifest"), "-I", a.get("framework"), "-J", a.get("gen"),
                "-F", a.get("apk"), "-S", a.get("res")));
        // Assets are optional, so -A is added only when the folder exists.
        if (Files.isDirectory(Paths.get(a.get("assets")))) {
            aapt.addAll(Arrays.asList("-A", a.get("assets")));
        }
        List<String> packages = new ArrayList<>();
        int n = 0;
        for (String aar : paths(a.get("aars"))) {
            // For example, a first AAR named lib-1.0.aar lands in work/000-lib-1.0. The
            // zero-padded counter keeps two AARs with the same file name apart.
            Path dir = work.resolve(String.format("%03d-%s", n++, Paths.get(aar).getFileName().toString().replace(".aar", "")));
            String pkg = unpack(Paths.get(aar), dir, Paths.get(a.get("classes")));
            if (Files.isDirectory(dir.resolve("res"))) {
                aapt.addAll(Arrays.asList("-S", dir.resolve("res").toString()));
            }
            if (Files.isDirectory(dir.resolve("assets"))) {
                aapt.addAll(Arrays.asList("-A", dir.resolve("assets").toString()));
            }
            // Several AARs can share a package, but it is listed once.
            if (pkg != null && !packages.contains(pkg)) {
                packages.add(pkg);
            }
        }
        // n keeps counting, so after three AARs the first test AAR goes to work/test-3.
        for (String aar : paths(a.get("testAars"))) {
            unpack(Paths.get(aar), work.resolve("test-" + n++), Paths.get(a.get("testClasses")));
        }
        if (!packages.isEmpty()) {
            // Packages are joined with ':' whatever the platform's path separator, e.g. "a.b:c.d".
            aapt.addAll(Arrays.asList("--extra-packages", String.join(":", packages)));
        }
        // aapt writes R.java under gen, so the folder is made first.
        Files.createDirectories(Paths.get(a.get("gen")));
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt exits.
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", aapt));
        }
    }

    static List<String> paths(String list) {
        List<String> out = new ArrayList<>();
        // An unset Maven property arrives as its literal "${...}" text; it counts as an empty
        // list, as null does.
        if (list == null || list.startsWith("${")) {
            return out;
        }
        // Anything not ending in .aar, such as a plain jar on the same path, is dropped.
        for (String s : list.split(File.pathSeparator)) {
            if (s.endsWith(".aar")) {
                out.add(s);
            }
        }
        return out;
    }

    /** Unpacks one AAR: classes into {@code classes}, resources and manifest into {@code dir}; returns its package. */
    static String unpack(Path aar, Path dir, Path classes) throws IOException {
        Files.createDirectories(dir);
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) {
                    continue;
                }
                String name = e.getName();
                try (InputStream in = zip.getInputStream(e)) {
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unjar(in, classes);
                    } else if (name.startsWith("res/") || name.startsWith("assets/") || name.equals("AndroidManifest.xml")) {
                        // The entry is read whole so values files can be rewritten. For example,
                        // <attr name="android:textColor" format="color"/> becomes <attr
                        // name="android:textColor"/>, and <id name="x"/> becomes <item type="id"
                        // name="x"/>.
                        byte[] data = in.readAllBytes();
                        if (name.equals("AndroidManifest.xml")) {
                            // Only the first package attribute is taken. A manifest without one
                            // gives null, which main skips.
                            java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"")
                                    .matcher(new String(data, "UTF-8"));
                            pkg = m.find() ? m.group(1) : null;
                        } else if (name.matches("res/values[^/]*/[^/]*\\.xml")) {
                            // aapt v1 rejects a format on an attribute the framework already defines
                            data = new String(data, "UTF-8")
                                    .replaceAll("(<attr[^>]*name=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"", "$1")
                                    .replaceAll("(<attr[^>]*?)\\s+format=\"[^\"]*\"([^>]*name=\"android:[^\"]+\")", "$1$2")
                                    // nor does it know the <id name="..."/> short form of newer AARs
                                    .replaceAll("<id\\s+name=", "<item type=\"id\" name=")
                                    .getBytes("UTF-8");
                        }
                        // Kept entries are written under dir at their path inside the AAR, e.g.
                        // dir/res/values/values.xml.
                        Path out = dir.resolve(name);
                        Files.createDirectories(out.getParent());
                        Files.write(out, data);
                    }
                }
            }
        }
        // Returns null when the AAR has no manifest.
        return pkg;
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        // readAllBytes on a ZipInputStream reads only the current entry, so each class is written
        // separately.
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String name = e.getName();
            // Every jar carries its own manifest, so these are left out of the classes folder.
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF")) {
                continue;
            }
            // Matches R.class and nested classes such as com/x/R$id.class in any package, but not
            // com/x/Rx.class.
            if (name.matches("(.*/)?R(\\$[^/]*)?\\.class")) {
                continue; // an old AAR's own R: aapt writes every R
            }
            Path out = classes.resolve(name);
            Files.createDirectories(out.getParent());
            // A class already written by an earlier jar is replaced, since Files.write truncates
            // by default.
            Files.write(out, jar.readAllBytes());
        }
    }
}
