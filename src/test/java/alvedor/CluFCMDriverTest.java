/*
 * Runs the fuzzy c-means driver end to end on sample expression files and checks the text files it
 * writes. The out- file holds the clusters, validity lines and the optimal iteration. The
 * multiple-out- file holds members above the membership cut, and the stat-out- file holds
 * membership counts and new members. The class setup runs the yeast sample once for the first two
 * tests, and the other tests run their own inputs: a CDT file, human names mapped through UniProt,
 * and a four-gene file. The last test starts a separate JVM to capture the usage message.
 */
package alvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

public class CluFCMDriverTest {

    @BeforeClass
    public static void runYeast() {
        // 5 clusters + 12 genes leaves 2 when divided by 3: the output length at which the stat step used to stop
        CluFCMDriver.main(new String[] {"yeast.pcl", "4932", "12", "4", "1"});
    }

    @Test
    public void yeastPclWritesClustersMembersAndStat() throws IOException {
        String out = Samples.read("out-yeast.pcl-1");
        // Each cluster is a "GO id count" line followed by "systematic [common] " members on one
        // line.
        assertTrue(out.contains("GO:0000278 3\nYBR160W [CDC28] YMR199W [CLN1] YPR119W [CLB2] \n"));
        assertTrue(out.contains("GO:0007049 1\nYPR119W [CLB2] \n"));
        assertTrue(out.contains("Number of mapped genes: 9"));
        String multiple = Samples.read("multiple-out-yeast.pcl-1");
        // (?s) lets .* cross lines; each member is written as name, a space and its membership,
        // then a tab.
        assertTrue(multiple.matches("(?s).*GO:0006950\\[#Members=3\\]: \nHSP104 0\\.9\\d*\tHSP12 0\\.9\\d*\tYDL012C 0\\.7\\d*\t\n.*"));
        String stat = Samples.read("stat-out-yeast.pcl-1");
        // the memberships of the optimal step (1), not of the last
        assertTrue(stat.startsWith("=== Stat ===\n = 1: 6\n = 2: 4\n = 3: 1\n > 3: 1\n"));
        // A member found above the cut that is not in the term's initial cluster is listed as new,
        // with its membership.
        assertTrue(stat.contains("== GO:0006950 (#New members = 1) ==\nYDL012C\t0.7"));
    }

    @Test
    public void optimalStepIsTheStepWithTheLowestValidity() throws IOException {
        // lowest == -1 means no validity line has been seen yet; the strict < keeps the earlier
        // step on ties.
        int lowest = -1;
        double lowestValue = 0;
        String optimal = null;
        int step = 0;
        for (String line : Samples.read("out-yeast.pcl-1").split("\n")) {
            // A validity line is two numbers in plain or E notation separated by a space, and each
            // such line counts as one iteration.
            if (line.matches("[0-9.E-]+ [0-9.E-]+")) {
                double value = Double.parseDouble(line.split(" ")[0]);
                if (lowest == -1 || value < lowestValue) {
                    lowest = step;
                    lowestValue = value;
                }
                step++;
            }
            if (line.startsWith("Reaches optimal cluster at iteration "))
                optimal = line;
        }
        assertEquals(20, step);
        assertEquals("Reaches optimal cluster at iteration " + lowest, optimal);
        // The multiple output's header carries the optimal step's validity in brackets, printed as
        // Double.toString gives it.
        assertTrue(Samples.read("multiple-out-yeast.pcl-1").startsWith("Clustering results for memberships above 0.05 [" + lowestValue + "]"));
    }

    @Test
    public void cdtLeavesOutTheColumnWithABlankHeader() throws IOException {
        CluFCMDriver.main(new String[] {"yeast.cdt", "4932", "12", "4", "1", "-cdt"});
        String out = Samples.read("out-yeast.cdt-1");
        // The centroid block runs from the "Centroids" header up to the first gene line, and holds
        // the header plus one line per cluster.
        String centroids = out.substring(out.indexOf("Centroids\n"), out.indexOf("   CDC28"));
        // every sample's value lies within [-3, 3]; the blank-header column holds 99.0
        assertEquals(6, centroids.split("\n").length);
        for (String line : centroids.substring(centroids.indexOf('\n') + 1).split("\n")) {
            // Values start two characters after the colon, and each line must hold exactly the
            // four sample columns.
            String[] values = line.substring(line.indexOf(':') + 2).split("\t");
            assertEquals(4, values.length);
            for (String v : values)
                assertTrue(line, Math.abs(Double.parseDouble(v)) < 3.5);
        }
        assertTrue(new File("stat-out-yeast.cdt-1").exists());
    }

    @Test
    public void humanNamesGoThroughTheUniProtMapping() throws IOException {
        CluFCMDriver.main(new String[] {"human.pcl", "9606", "6", "4", "1"});
        String out = Samples.read("out-human.pcl-1");
        assertTrue(out.contains("GO:0007049 2\nCDK1_HUMAN [CDK1_HUMAN] CCNB1_HUMAN [CCNB1_HUMAN] \n"));
        assertTrue(out.contains("GO:0005737 2\nHS71A_HUMAN [HS71A_HUMAN] G3P_HUMAN [G3P_HUMAN] \n"));
        assertTrue(out.contains("   ACTB_HUMAN\t"));
        // No NM_ accession is left once names go through the mapping.
        assertFalse(out.contains("NM_"));
        assertTrue(Samples.read("multiple-out-human.pcl-1").contains("P53_HUMAN 0."));
        assertTrue(Samples.read("stat-out-human.pcl-1").startsWith("=== Stat ===\n = 1: 6\n"));
    }

    @Test
    public void clusterWithNoMembersAboveTheCutStillGetsTheStat() throws IOException {
        // the first four genes of human.pcl: at the optimal step three clusters have no member above 0.05
        Files.write(Path.of("hk4.pcl"), Files.readAllLines(Path.of("human.pcl")).subList(0, 6));
        CluFCMDriver.main(new String[] {"hk4.pcl", "9606", "4", "4", "1"});
        // An empty cluster is still written as its header line followed by an empty member line.
        assertTrue(Samples.read("multiple-out-hk4.pcl-1").contains("GO:0006950[#Members=0]: \n\n"));
        assertTrue(Samples.read("stat-out-hk4.pcl-1").startsWith("=== Stat ===\n = 1: 2\n = 2: 0\n"));
    }

    @Test
    public void tooFewArgumentsPrintTheUsageLine() throws Exception {
        // The directory holding the compiled classes under test becomes the child JVM's classpath.
        String classes = new File(CluFCMDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
                "alvedor.CluFCMDriver", "yeast.pcl", "4932", "12", "4").redirectErrorStream(true).start();
        String printed = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The usage case exits with status 0. The output streams are merged, so the message is
        // caught whichever stream it goes to.
        assertEquals(0, p.waitFor());
        assertEquals("Usage: gene_exp_file taxonID numGenes numSamples maxRecurse [-cdt]\n", printed);
    }
}
