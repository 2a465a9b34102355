/*
 * Unpacks every AAR named in the two list files, then runs aapt once. main reads aars.txt before
 * test-aars.txt and gives each archive its own numbered folder. It sends classes.jar and any libs
 * jars through unzip into the matching classes folder, appends the archive's res folder to the
 * aapt arguments and records its manifest package. aapt starts only after all archives are
 * handled.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin in generate-sources): Maven puts no AAR on a class path, so this
 * unpacks each AAR that maven-dependency-plugin listed, puts the classes of its classes.jar and libs/*.jar
 * into target/classes (test-only AARs into target/test-classes), and runs Debian's aapt once over the app's
 * resources and every AAR's, making R for the app and each library package and the resource package
 * that Robolectric loads. Arguments: the project's folder and the framework-res.apk to link against.
 */
public class Aars {
    /**
     * Captures the first package attribute's value, e.g. package="a.b" gives a.b.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // Needs two arguments; with fewer, args[0] or args[1] throws
        // ArrayIndexOutOfBoundsException.
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path unpacked = target.resolve("aars");
        // --auto-add-overlay lets each AAR's -S folder, added after the app's, contribute
        // resources the app does not define.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[1],
                "-J", target.resolve("generated-sources/r").toString(),
                "-F", target.resolve("app.ap_").toString(),
                "-A", base.resolve("src/main/assets").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // Shared by both lists, so folder names stay unique: two AARs and then one test AAR get
        // prefixes 0, 1, 2.
        int index = 0;
        for (String list : new String[]{"aars.txt", "test-aars.txt"}) {
            Path classes = target.resolve(list.equals("aars.txt") ? "classes" : "test-classes");
            // Entries are joined by the platform path separator. trim drops a trailing newline,
            // and an empty file yields one empty entry.
            for (String aar : Files.readString(target.resolve(list)).trim().split(File.pathSeparator)) {
                if (aar.isEmpty()) {
                    continue;
                }
                Path folder = unpacked.resolve(index++ + "-" + Path.of(aar).getFileName());
                unzip(Path.of(aar), folder);
                List<Path> jars = new ArrayList<>();
                jars.add(folder.resolve("classes.jar"));
                if (Files.isDirectory(folder.resolve("libs"))) {
                    try (var libs = Files.list(folder.resolve("libs"))) {
                        // Files.list is not recursive, so only jars directly inside libs are
                        // taken.
                        libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                // A later jar overwrites a same-named class already in the shared classes folder.
                for (Path jar : jars) {
                    if (Files.exists(jar)) {
                        unzip(jar, classes);
                    }
                }
                if (Files.isDirectory(folder.resolve("res"))) {
                    command.add("-S");
                    command.add(folder.resolve("res").toString());
                }
                Matcher m = PACKAGE.matcher(Files.readString(folder.resolve("AndroidManifest.xml")));
                // Keeps first-seen order and skips repeats and manifests without a match.
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }
        Files.createDirectories(target.resolve("generated-sources/r"));
        command.add("--extra-packages");
        command.add(String.join(":", packages));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }
    }

    private static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = into.resolve(e.getName()).normalize();
                // Skips every META-INF entry and any entry whose normalized path leaves into, such
                // as ../x.
                if (e.getName().startsWith("META-INF") || !out.startsWith(into)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent folders are made here because an archive need not list directory
                    // entries before files.
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
