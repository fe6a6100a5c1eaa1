/*
 * Turns the AARs named on a dependency class path into inputs that a plain Java build and
 * Robolectric tests can use. The "classes" mode flattens each AAR's jars into one class directory.
 * The app mode does several things in order: it unpacks test-only classes, extracts each compile
 * AAR's resources and assets, and rewrites the resource XML. It then runs aapt once over the app's
 * and libraries' resource folders and writes a config file that points at the results.
 * unzipClasses and extract both skip work when their marker file shows it is already done. Macros
 * are gathered from every AAR before any copy is written, because copyRes substitutes them across
 * libraries.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step for the Maven build (run with the JDK's single-file launcher).
 *
 *   classes LIST OUT [MINUS]   unzips classes.jar and libs/*.jar of each AAR named in LIST (a ':'-separated
 *                              class path written by dependency:build-classpath), less those in MINUS, into OUT.
 *   app ROOT TARGET AAPT FRAMEWORK_RES
 *                              copies the AARs' res (adjusted where Debian's aapt 10 cannot read them),
 *                              runs aapt over src/main/res and those copies into R.java files and the resource
 *                              APK, and writes the file that tells Robolectric where they are.
 */
public class AarPrep {
    /**
     * copyRes drops resource folders whose -vNN qualifier is above this level, e.g. layout-v31 is
     * skipped while values-v29 is kept.
     */
    static final int FRAMEWORK_API = 29;

    public static void main(String[] args) throws Exception {
        // Any first argument other than "classes" runs app mode, and the argument count is not
        // checked.
        if (args[0].equals("classes")) {
            List<Path> aars = readList(Paths.get(args[1]));
            // removeAll relies on Path equality, so an AAR is removed only if MINUS writes it
            // exactly as LIST does.
            if (args.length > 3) aars.removeAll(readList(Paths.get(args[3])));
            unzipClasses(aars, Paths.get(args[2]));
        } else {
            app(Paths.get(args[1]), Paths.get(args[2]), args[3], args[4]);
        }
    }

    static List<Path> readList(Path file) throws IOException {
        // A missing file yields an empty list, because the one empty string from splitting "" does
        // not end in ".aar".
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        List<Path> out = new ArrayList<>();
        // Entries are split on the platform path separator and filtered by suffix, so plain jars
        // on the class path are ignored.
        for (String p : text.split(File.pathSeparator)) if (p.endsWith(".aar")) out.add(Paths.get(p));
        return out;
    }

    static void unzipClasses(List<Path> aars, Path out) throws IOException {
        Path stamp = out.resolve(".aar-classes");
        String key = aars.toString();
        // Only the list of paths is compared, so an AAR whose contents change at the same path is
        // not unpacked again.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)) return;
        Files.createDirectories(out);
        // Later AARs overwrite same-named files from earlier ones, and files from AARs dropped
        // from the list stay in OUT.
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(zip.getInputStream(e), out);
                    }
                }
            }
        }
        // The stamp is written only after every jar is unpacked, so a run that throws leaves the
        // old stamp or none and is repeated next time.
        Files.writeString(stamp, key);
    }

    static void unzipJar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // Manifests, module descriptors, multi-release copies and signature files are skipped,
            // since the merged directory is not a single signed jar.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                    || n.startsWith("META-INF/versions/") || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)")) continue;
            Path target = out.resolve(n);
            Files.createDirectories(target.getParent());
            // Service registration files are concatenated so that the providers of every jar stay
            // listed, while other entries simply overwrite.
            if (n.startsWith("META-INF/services/") && Files.exists(target)) {
                Files.write(target, jar.readAllBytes(), StandardOpenOption.APPEND);
            } else {
                Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------------------------------------------------------------------------------------- app

    static void app(Path root, Path target, String aapt, String frameworkRes) throws Exception {
        List<Path> compile = readList(target.resolve("aar/compile.txt"));
        List<Path> testOnly = readList(target.resolve("aar/test.txt"));
        // Test-only AARs are those on the test path but not the compile path; only their classes
        // are unpacked, and their resources are not processed.
        testOnly.removeAll(compile);
        unzipClasses(testOnly, target.resolve("aar-test-classes"));

        Path extracted = target.resolve("aar/x");
        Path copies = target.resolve("aar/res");
        // Resource copies are rebuilt from scratch on each run, while the raw extractions under
        // aar/x are reused.
        deleteTree(copies);
        Map<String, String> macros = new HashMap<>();
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        Set<String> rPackages = new LinkedHashSet<>();
        for (Path aar : compile) {
            Path dir = extracted.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            extract(aar, dir);
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (Files.isDirectory(dir.resolve("res"))) {
                resDirs.add(dir.resolve("res"));
                collectMacros(dir.resolve("res"), macros);
            }
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
            // Only packages whose classes name their own R go into --extra-packages, so aapt also
            // writes an R.java under each of those packages.
            if (pkg != null && readsOwnR(aar, pkg)) rPackages.add(pkg);
        }
        // This package is always added, so the --extra-packages value is never empty.
        rPackages.add("com.evtara.media.um.android");

        // mergeAssets runs while this list is built, before any resource copies exist; -m places
        // R.java files in package directories under the -J output.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", root.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", mkdirs(target.resolve("generated-sources/aapt")).toString(),
                "-F", mkdirs(target.resolve("aapt")).resolve("resources.ap_").toString(),
                "-A", mergeAssets(root.resolve("src/main/assets"), assetDirs, target.resolve("aapt/assets")).toString()));
        // aapt gives precedence to the first matching -S directory, so the app's own res wins over
        // library copies, and earlier AARs win over later ones.
        if (Files.isDirectory(root.resolve("src/main/res"))) cmd.addAll(List.of("-S", root.resolve("src/main/res").toString()));
        int i = 0;
        for (Path res : resDirs) {
            // The numeric prefix keeps copies unique and ordered, e.g. the first AAR extracted to
            // aar/x/lib is copied to aar/res/000-lib.
            Path copy = copies.resolve(String.format("%03d-%s", i++, res.getParent().getFileName()));
            copyRes(res, copy, macros);
            cmd.addAll(List.of("-S", copy.toString()));
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", rPackages)));
        // inheritIO sends aapt's messages to the build's console, and a nonzero exit aborts the
        // build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Placed under test-classes so it is on the test class path as
        // com/android/tools/test_config.properties; absolute normalized paths work from any
        // working directory.
        Path config = mkdirs(target.resolve("test-classes/com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_merged_manifest=" + root.resolve("src/main/AndroidManifest.xml").toAbsolutePath().normalize()
                + "\nandroid_resource_apk=" + target.resolve("aapt/resources.ap_").toAbsolutePath().normalize()
                + "\nandroid_custom_package=com.rallato.pool\n");
    }

    static Path mkdirs(Path dir) throws IOException {
        return Files.createDirectories(dir);
    }

    static void extract(Path aar, Path dir) throws IOException {
        // The marker is written last, so an interrupted extraction has no marker, and its
        // leftovers are deleted and redone.
        if (Files.exists(dir.resolve(".extracted"))) return;
        deleteTree(dir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory() || !(n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml")
                        || n.equals("classes.jar"))) continue;
                Path t = dir.resolve(n);
                Files.createDirectories(t.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Ensures the directory exists even when the AAR had none of the wanted entries, so the
        // marker can still be written.
        Files.createDirectories(dir);
        Files.writeString(dir.resolve(".extracted"), aar.toString());
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // A plain regex over the text takes the first package="..." anywhere in the file, and
        // returns null if there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Whether the AAR's classes refer to its own package's R class. */
    static boolean readsOwnR(Path aar, String pkg) throws IOException {
        // Builds the internal class name, e.g. package a.b gives "a/b/R", which appears as these
        // ASCII bytes in a class file's constant pool.
        byte[] r = (pkg.replace('.', '/') + "/R").getBytes(StandardCharsets.UTF_8);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry classes = zip.getEntry("classes.jar");
            if (classes == null) return false;
            ZipInputStream jar = new ZipInputStream(zip.getInputStream(classes));
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                byte[] b = jar.readAllBytes();
                for (int at = indexOf(b, r, 0); at >= 0; at = indexOf(b, r, at + 1)) {
                    // The byte after a match decides: "a/b/R$string" and "a/b/R;" count, but
                    // "a/b/Rx" does not, and the search resumes one byte further on.
                    int next = at + r.length < b.length ? b[at + r.length] : 0;
                    if (next == '$' || next == ';' || !Character.isJavaIdentifierPart(next)) return true;
                }
            }
        }
        return false;
    }

    /**
     * A naive scan that returns the first index at or after from, or -1; it stops where fewer than
     * s.length bytes remain.
     */
    static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * Matches only single-line-free bodies with no '<' inside, with the name attribute written
     * exactly this way.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            // Only files in folders starting with "values" are read, and a later AAR's macro
            // replaces an earlier one with the same name.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    /** Copies an AAR's res, with the changes Debian's aapt 10 needs to read it. */
    static void copyRes(Path res, Path copy, Map<String, String> macros) throws IOException {
        Set<String> ids = new TreeSet<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String folder = f.getParent().getFileName().toString();
                // The qualifier must end the folder name, e.g. values-night-v23 yields 23 and is
                // kept.
                Matcher api = Pattern.compile("-v(\\d+)$").matcher(folder);
                if (api.find() && Integer.parseInt(api.group(1)) > FRAMEWORK_API) continue;
                Path t = copy.resolve(res.relativize(f).toString());
                Files.createDirectories(t.getParent());
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, t);
                    continue;
                }
                String x = Files.readString(f);
                // Macro definitions are removed from the copy; references are expanded over up to
                // ten rounds, so macros that point to other macros resolve, while unknown names
                // stay as written.
                x = MACRO.matcher(x).replaceAll("");
                for (int round = 0; round < 10 && x.contains("@macro/"); round++) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                    m.appendTail(sb);
                    x = sb.toString();
                }
                // Rewrites the short id declaration into the item form.
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // The framework lStar attribute is replaced by a local float attribute with an
                // underscore name.
                x = x.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                // Strips format from redeclared android: attributes, in either attribute order.
                x = x.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                x = x.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                // Turns percentage dimensions into fraction items, e.g. a dimen w holding 50%
                // becomes an item of type dimen with format fraction.
                x = x.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // Every quoted @id reference is collected, so that ids defined only in other
                // libraries are declared for this copy too.
                Matcher id = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"").matcher(x);
                while (id.find()) ids.add(id.group(1));
                Files.writeString(t, x);
            }
        }
        // Written for every copied res tree, even with no ids; the TreeSet keeps the names sorted
        // and free of duplicates.
        StringBuilder fix = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) fix.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(copy.resolve("values"));
        Files.writeString(copy.resolve("values/aapt_fix_ids.xml"), fix.append("</resources>\n").toString());
    }

    static Path mergeAssets(Path own, List<Path> aarAssets, Path out) throws IOException {
        deleteTree(out);
        Files.createDirectories(out);
        List<Path> all = new ArrayList<>(aarAssets);
        // The app's own assets are copied last, so with REPLACE_EXISTING they override AAR files
        // at the same path, and later AARs override earlier ones.
        if (Files.isDirectory(own)) all.add(own);
        for (Path dir : all) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path t = out.resolve(dir.relativize(f).toString());
                    Files.createDirectories(t.getParent());
                    Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return out;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // A child path sorts after its parent, so reverse order deletes contents before their
            // directories.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
