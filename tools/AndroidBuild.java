// The Android part of the Maven build, run by exec-maven-plugin as `java tools/AndroidBuild.java <basedir> <target>`.
// 1. Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}: their classes (classes.jar and
//    libs/*.jar) go into target/classes or target/test-classes, their res/ into target/aar-res/<name> for aapt.
// 2. Rewrites the library res/ (written for aapt2) into the form Debian's aapt v1 reads.
// 3. Strips the data-binding wrapper (<layout>, <data>) from the app's layouts, as the data-binding compiler does,
//    tagging each root "layout/<name>_0" for androidx.databinding.DataBinderMapperImpl.
// 4. Runs aapt over the app's res/ and every library's res/: R.java for each package (final ids) and target/app.ap_,
//    the resource APK that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
// 5. Compiles the R classes into target/classes (they need nothing else), so that javac and Kotlin read no R source.
// Nothing is done when the outputs are newer than the AARs, the manifest and src/main/res.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidBuild {
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    // aapt keeps the first definition of a resource: dependents come before their dependencies.
    static final List<String> FIRST = List.of("material", "navigation-ui", "navigation-fragment", "constraintlayout",
            "preference", "appcompat", "appcompat-resources", "fragment", "activity");

    /**
     * The order below matters: every library's macros are collected before any library is
     * normalized, so a macro used in one library but defined in another is still expanded.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path stamp = target.resolve("android-build.stamp");
        // The stamp is written only at the end of a successful run, so a failed aapt or javac run
        // is retried next time; the tools directory is watched too, so editing this script forces
        // a rebuild.
        if (Files.exists(stamp) && newest(List.of(target.resolve("aars"), base.resolve("src/main/res"),
                base.resolve("src/main/AndroidManifest.xml"), base.resolve("tools"))) < Files.getLastModifiedTime(stamp).toMillis()) return;
        Path resOut = target.resolve("aar-res");
        // Earlier output is removed first, because unpack copies res files without
        // REPLACE_EXISTING and would throw FileAlreadyExistsException on a second run.
        deleteTree(resOut);
        Map<String, String> packages = new LinkedHashMap<>();
        List<Path> resDirs = new ArrayList<>();
        Map<String, String> macros = new HashMap<>();
        // Test AARs contribute only their jars: the null arguments make unpack skip their res/ and
        // manifests.
        unpack(target.resolve("aars/test"), target.resolve("test-classes"), null, null, null);
        unpack(target.resolve("aars/main"), target.resolve("classes"), resOut, packages, resDirs);
        for (Path res : resDirs) collectMacros(res, macros);
        for (Path res : resDirs) normalize(res, macros);
        // List.sort is stable, so directories of equal rank keep the alphabetical order that
        // unpack gave them.
        resDirs.sort(Comparator.comparingInt(AndroidBuild::rank));

        Path appRes = target.resolve("app-res");
        deleteTree(appRes);
        // The layouts are rewritten in this copy; src/main/res itself is never modified.
        copyTree(base.resolve("src/main/res"), appRes);
        // This matches every layout directory, qualified ones such as layout-land included.
        for (Path f : xmlFiles(appRes)) if (f.getParent().getFileName().toString().startsWith("layout")) stripDataBinding(f);

        Path gen = target.resolve("generated-sources/r");
        // Clearing this directory keeps an R.java left from an earlier run out of compileR.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes aapt write each R.java under its package path inside -J, and --auto-add-overlay
        // lets later -S directories add resources the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", appRes.toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        // A TreeSet sorts and drops duplicates, so the argument is the same on every run; the
        // app's own package is removed because aapt already writes R for the manifest package.
        Set<String> extra = new TreeSet<>(packages.values());
        extra.remove("com.calroren.ontherise");
        cmd.addAll(List.of("--extra-packages", String.join(":", extra), "-I", FRAMEWORK_RES,
                "-J", gen.toString(), "-F", target.resolve("app.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A failed aapt run stops the build before the stamp is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        fixR(gen);
        compileR(gen, target.resolve("classes"));
        Files.writeString(stamp, "");
    }

    /**
     * Files.walk visits directories as well as files and throws NoSuchFileException for a missing
     * path, so every watched path must exist.
     */
    static long newest(List<Path> paths) throws IOException {
        long newest = 0;
        for (Path p : paths) {
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : s.collect(Collectors.toList())) newest = Math.max(newest, Files.getLastModifiedTime(f).toMillis());
            }
        }
        return newest;
    }

    static void compileR(Path gen, Path classes) throws IOException {
        List<String> args = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "--release", "17", "-d", classes.toString()));
        try (Stream<Path> s = Files.walk(gen)) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString())); }
        // The compiler runs in this JVM; null streams send its output to the standard streams.
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac of R failed");
    }

    static int rank(Path res) {
        // Strips a trailing version from the last path element: "appcompat-1.6.1" becomes
        // "appcompat", rank 5, and "fragment-1.5.0-rc01" becomes "fragment"; names not in FIRST
        // all share rank FIRST.size().
        String name = res.getFileName().toString().replaceAll("-[0-9][0-9.]*(-rc[0-9]+)?$", "");
        int i = FIRST.indexOf(name);
        return i < 0 ? FIRST.size() : i;
    }

    /** Extracts each AAR's jars into classesDir; with resOut, also its res/ and its manifest package. */
    static void unpack(Path aars, Path classesDir, Path resOut, Map<String, String> packages, List<Path> resDirs)
            throws IOException {
        // A missing directory, such as one for a scope with no AARs, is not an error.
        if (!Files.isDirectory(aars)) return;
        List<Path> files;
        // Sorting fixes the extraction order, so when two AARs hold the same class file the later
        // name's copy wins.
        try (Stream<Path> s = Files.list(aars)) { files = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : files) {
            // The name keeps its version, so each AAR gets its own directory under resOut.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { extractJar(in, classesDir); }
                    } else if (resOut != null && n.startsWith("res/") && !e.isDirectory()) {
                        Path out = resOut.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                    } else if (packages != null && n.equals("AndroidManifest.xml")) {
                        // The package is read with a regex rather than an XML parser; the first
                        // package attribute in the manifest wins.
                        String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                        if (m.find()) packages.put(name, m.group(1));
                    }
                }
            }
            if (resOut != null && Files.isDirectory(resOut.resolve(name).resolve("res"))) resDirs.add(resOut.resolve(name).resolve("res"));
        }
    }

    static void extractJar(InputStream in, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Since && binds tighter than ||, this skips directories, META-INF entries other than
            // META-INF/services (kept for ServiceLoader), and every module-info.class.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") || n.endsWith("module-info.class")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            // REPLACE_EXISTING lets a later jar overwrite a class from an earlier one and lets
            // reruns succeed.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The lazy body with DOTALL ends each match at its own closing tag, even when the body spans
     * lines.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            // All libraries share one map, so a later definition of the same macro name replaces
            // an earlier one.
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    /** Rewrites aapt2-only constructs for aapt v1 (API 29 framework). */
    static void normalize(Path res, Map<String, String> macros) throws IOException {
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path d : dirs.collect(Collectors.toList())) {
                Matcher v = Pattern.compile("-v(\\d+)").matcher(d.getFileName().toString());
                // Drops directories qualified for an API above 29: values-v31 is deleted,
                // drawable-v21 is kept.
                if (v.find() && Integer.parseInt(v.group(1)) > 29) deleteTree(d);
            }
        }
        for (Path f : xmlFiles(res)) {
            String s = Files.readString(f), o = s;
            // A reference is expanded both as a quoted attribute value and as element text between
            // tags.
            for (Map.Entry<String, String> m : macros.entrySet()) s = s.replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"")
                    .replace(">@macro/" + m.getKey() + "<", ">" + m.getValue() + "<");
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // Definitions are removed only after every reference above has been expanded.
                s = MACRO.matcher(s).replaceAll("");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "");
                // A declaration of a framework attribute loses any format, whether it comes before
                // or after the name.
                s = s.replaceAll("<attr((?:\\s+format=\"[^\"]*\")?)\\s+name=\"(android:[^\"]+)\"((?:\\s+format=\"[^\"]*\")?)\\s*/>", "<attr name=\"$2\"/>");
                // "$10dp" is group 1 followed by "0dp": Java reads a second digit only when that
                // group exists, and this pattern has two, so <dimen name="a">50%</dimen> becomes
                // <dimen name="a">0dp</dimen>.
                s = s.replaceAll("(<dimen[^>]*>)\\s*[0-9.]+%\\s*(</dimen>)", "$10dp$2");
                s = dedupeStyleableAttrs(s);
            } else {
                // Outside values, every id reference becomes a declaration, so an id is created
                // wherever it is first used.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // Files are written only when changed, which keeps other files' timestamps.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static String dedupeStyleableAttrs(String s) {
        Matcher m = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            StringBuilder body = new StringBuilder();
            // A limit of -1 keeps a trailing empty line, and the final newline is cut off below,
            // so the block keeps its original line breaks.
            for (String line : m.group(0).split("\n", -1)) {
                String t = line.trim();
                // Only self-closing attr lines identical, after trimming, to an earlier line in
                // the same block are dropped.
                if (t.startsWith("<attr") && t.endsWith("/>") && !seen.add(t)) continue;
                body.append(line).append('\n');
            }
            // quoteReplacement keeps a $ or backslash in the block from being read as a group
            // reference.
            m.appendReplacement(out, Matcher.quoteReplacement(body.substring(0, body.length() - 1)));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Drops aapt's javadoc (most of R's bulk); androidx.core reads R.styleable.ColorStateListItem_android_lStar,
     *  an attribute the API 29 framework lacks: it gets the index of the library's own lStar. */
    static void fixR(Path gen) throws IOException {
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path f : s.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList())) {
                String src = Pattern.compile("/\\*\\*.*?\\*/", Pattern.DOTALL).matcher(Files.readString(f)).replaceAll("");
                Matcher m = Pattern.compile("public static final int ColorStateListItem_lStar\\s*=\\s*(\\d+);").matcher(src);
                if (m.find() && !src.contains("ColorStateListItem_android_lStar"))
                    src = src.replace(m.group(0), m.group(0) + " public static final int ColorStateListItem_android_lStar = " + m.group(1) + ";");
                Files.writeString(f, src);
            }
        }
    }

    static void stripDataBinding(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(f.toFile());
        Element layout = doc.getDocumentElement();
        // A layout without a <layout> wrapper is left untouched.
        if (!layout.getTagName().equals("layout")) return;
        Element root = null;
        for (Node n = layout.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && !((Element) n).getTagName().equals("data")) root = (Element) n;
        NamedNodeMap attrs = layout.getAttributes();
        // The wrapper's namespace declarations move to the new root so that its prefixed
        // attributes stay bound.
        for (int i = 0; i < attrs.getLength(); i++) root.setAttributeNS("http://www.w3.org/2000/xmlns/", attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        String name = f.getFileName().toString().replace(".xml", "");
        // For activity_main.xml the tag is "layout/activity_main_0".
        root.setAttributeNS("http://schemas.android.com/apk/res/android", "android:tag", "layout/" + name + "_0");
        doc.replaceChild(root, layout);
        // The default identity transformer writes the document back over the same file.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(f.toFile()));
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(p).toString());
                // Files.walk lists a directory before its contents, so every parent exists before
                // a file is copied into it.
                if (Files.isDirectory(p)) Files.createDirectories(out); else Files.copy(p, out);
            }
        }
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts every path after its children, as in "a/b" before "a", so each
            // directory is empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
