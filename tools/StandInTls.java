// Makes the TLS certificate of the stand-ins' front (stubs/front.js) for every host in stubs/hosts, and
// a trust store holding it for the JVMs that reach them. Run by Maven before the tests:
// `java tools/StandInTls.java <basedir> <target>` writes <target>/stand-ins/front.p12 and trust.p12.
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class StandInTls {
    static final String PASSWORD = "stand-ins";

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args[1], "stand-ins");
        Files.createDirectories(dir);
        Path front = dir.resolve("front.p12"), cert = dir.resolve("front.cer"), trust = dir.resolve("trust.p12");
        Path hosts = Paths.get(args[0], "stubs/hosts");
        if (Files.exists(trust) && Files.getLastModifiedTime(trust).compareTo(Files.getLastModifiedTime(hosts)) > 0) return;
        for (Path p : List.of(front, cert, trust)) Files.deleteIfExists(p);
        String san = Files.readAllLines(hosts).stream()
                .map(l -> l.replaceAll("#.*", "").trim()).filter(l -> !l.isEmpty())
                .flatMap(l -> Arrays.stream(l.split("\\s+")).skip(1)).distinct()
                .map(h -> "dns:" + h).collect(Collectors.joining(","));
        keytool("-genkeypair", "-alias", "front", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=" + san, "-keystore", front.toString(), "-storetype", "PKCS12");
        keytool("-exportcert", "-alias", "front", "-keystore", front.toString(), "-file", cert.toString());
        keytool("-importcert", "-noprompt", "-alias", "front", "-file", cert.toString(),
                "-keystore", trust.toString(), "-storetype", "PKCS12");
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        cmd.addAll(List.of("-storepass", PASSWORD));
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("keytool failed: " + cmd);
    }
}
