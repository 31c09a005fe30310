/*
 * Reads two dependency-plugin lists of AAR paths, unpacks each main AAR into target/classes while
 * gathering its manifest package and any non-empty res folder, unpacks the test-only ones into
 * target/test-classes, then feeds all gathered folders and packages to one aapt run. The unpacking
 * must finish first, since the aapt command is built from what it found. Unpacked AARs are kept
 * under target/aars and reused on later runs.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin): Maven puts no AAR on a class path, so this unpacks the
 * AARs that maven-dependency-plugin listed, puts their classes into target/classes (test-only AARs
 * into target/test-classes), and runs Debian's aapt over the app's and the libraries' resources to
 * generate R for the app and for each library package, plus the resources apk Robolectric reads.
 * Arguments: basedir, build directory, aapt executable, framework-res.apk.
 */
public class PrepareAars {
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        List<Path> mainAars = read(target.resolve("aars-main.txt"));
        Set<Path> testOnly = new LinkedHashSet<>(read(target.resolve("aars-test.txt")));
        // An AAR on both lists is unpacked only into target/classes, so its classes are not copied
        // twice.
        testOnly.removeAll(mainAars);

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar, target, target.resolve("classes"));
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = PACKAGE.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
                // Only the first package attribute in the manifest counts; a manifest without one
                // adds no package.
                if (m.find()) packages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            // Empty res folders are left out, so aapt gets a -S only for folders holding
            // resources.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                resDirs.add(res.toString());
            }
        }
        for (Path aar : testOnly) {
            unpack(aar, target, target.resolve("test-classes"));
        }

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m puts R.java under package folders in gen, and --auto-add-overlay lets the library
        // folders add resource names the app's own res lacks.
        List<String> cmd = new ArrayList<>(List.of(args[2], "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[3], "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // Joining the library packages with ':' makes aapt write an R class for each of them
            // as well as for the app.
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int code = p.waitFor();
        // A failing aapt fails the build step, since the R classes and resources.ap_ are then
        // incomplete.
        if (code != 0) {
            throw new IllegalStateException("aapt failed with exit code " + code);
        }
    }

    private static List<Path> read(Path list) throws IOException {
        List<Path> result = new ArrayList<>();
        // A missing list file gives an empty list, so a build with no AARs of that kind still goes
        // on.
        if (!Files.exists(list)) return result;
        // The file is one line of paths split by the platform separator; on Unix "a.aar:b.aar\n"
        // yields a.aar and b.aar.
        for (String s : Files.readString(list).trim().split(File.pathSeparator)) {
            if (!s.isBlank()) result.add(Path.of(s.trim()));
        }
        return result;
    }

    /** Unzips one AAR under target/aars and copies the content of its jars into classesDir. */
    private static Path unpack(Path aar, Path target, Path classesDir) throws IOException {
        // "foo.aar" unpacks into target/aars/foo.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aars").resolve(name);
        if (!Files.exists(dir.resolve(".done"))) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    Path out = dir.resolve(e.getName()).normalize();
                    // Entries whose normalized path leads outside the unpack folder are skipped.
                    if (!out.startsWith(dir)) continue;
                    if (e.isDirectory()) {
                        Files.createDirectories(out);
                    } else {
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            // The marker is written only after every entry is out, so an unpack that stopped part
            // way is done again next run.
            Files.createFile(dir.resolve(".done"));
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            Files.list(libs).filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    // Only .class entries are copied; other files in the jars are skipped.
                    if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                    Path out = classesDir.resolve(e.getName()).normalize();
                    if (!out.startsWith(classesDir)) continue;
                    Files.createDirectories(out.getParent());
                    // Classes from every jar share one folder, so a later jar's class replaces an
                    // earlier one of the same name; classes.jar is copied first.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return dir;
    }
}
