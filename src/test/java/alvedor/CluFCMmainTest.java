/*
 * Builds a synthetic yeast compendium once, then runs the two compendium entry points over it and
 * checks their outputs by file name. CluFCMmain writes result, multiple, stat, final-centroid and
 * final-membership files for alpha 0.15. CluFCMMainyeastall writes thirty numbered result sets for
 * alpha 0.2 under yeastall_public/. Each of those sets must hold fewer annotations than the sample
 * provides.
 */
package alvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

public class CluFCMmainTest {

    // a synthetic ./data/yeastall_public.txt: 6221 genes x 80 arrays, the first rows the sample annotation's genes
    @BeforeClass
    public static void writeCompendium() throws IOException {
        // These ORFs come first so the rows they fill are the annotated ones, and memberships[1]
        // starts with YBR160W.
        String[] annotated = {"YBR160W", "YMR199W", "YPR119W", "YOR063W", "YGL123W", "YPR080W", "YLL026W", "YFL014W", "YGL008C"};
        new File("data").mkdirs();
        Random r = new Random(1);
        try (PrintWriter pw = new PrintWriter("data/yeastall_public.txt")) {
            StringBuilder header = new StringBuilder("YORF\tNAME\tGWEIGHT");
            StringBuilder weights = new StringBuilder("EWEIGHT\t\t");
            for (int j = 1; j <= 80; j++) {
                header.append("\tarray ").append(j);
                weights.append("\t1");
            }
            pw.println(header);
            pw.println(weights);
            for (int i = 0; i < 6221; i++) {
                String name = i < annotated.length ? annotated[i] : "SYN" + i;
                StringBuilder row = new StringBuilder(name + "\t" + name + " synthetic\t1");
                for (int j = 1; j <= 80; j++)
                    row.append('\t').append(2 * Math.sin(j * (i % 4 + 1) / 8.0) + r.nextDouble() - 0.5);
                pw.println(row);
            }
        }
    }

    @Test
    public void compendiumRunWritesResultsAndMapleTreeFiles() throws IOException {
        CluFCMmain.main(new String[0]);
        assertTrue(Samples.read("yeastall_public.txt_alpha0.15.txt").contains("GO:0006412 3\nYOR063W [RPL3] YGL123W [RPS2] YPR080W [TEF1] \n"));
        assertTrue(Samples.read("yeastall_public.txt_alpha0.15-multiple.txt").contains("GO:0006412[#Members="));
        assertTrue(Samples.read("yeastall_public.txt_alpha0.15-stat.txt").startsWith("=== Stat ===\n"));
        String[] centroids = Samples.read("yeastall_public.txt_alpha0.15_finalcentroids.fct").split("\n");
        String[] header = centroids[0].split("\t");
        // 83 columns are UID, NAME and GWEIGHT followed by the 80 arrays.
        assertEquals(83, header.length);
        assertEquals("UID NAME GWEIGHT array 1", String.join(" ", header).substring(0, 24));
        assertEquals("array 80", header[82]);
        // A header plus five centroid rows, one per cluster.
        assertEquals(1 + 5, centroids.length);
        assertEquals(83, centroids[5].split("\t").length);
        String[] memberships = Samples.read("yeastall_public.txt_alpha0.15_finalmemberships.mb").split("\n");
        // A header plus one row for each of the 6221 genes.
        assertEquals(1 + 6221, memberships.length);
        assertTrue(memberships[1].startsWith("YBR160W\tYBR160W synthetic\t1\t"));
    }

    @Test
    public void thirtyRunsEachOnPartOfTheAnnotations() throws IOException {
        // The output directory is created before the run writes into it.
        new File("yeastall_public").mkdirs();
        CluFCMMainyeastall.main(new String[0]);
        // A cluster header line holds its GO id and member count, and the counts summed give the
        // gene-term pairs a run kept.
        Pattern cluster = Pattern.compile("\nGO:\\d{7} (\\d+)\n");
        for (int i = 0; i < 30; i++) {
            String prefix = "yeastall_public/yeastall_public.txt_alpha0.2-";
            Matcher m = cluster.matcher(Samples.read(prefix + i + ".txt"));
            int annotations = 0;
            while (m.find())
                annotations += Integer.parseInt(m.group(1));
            // all of the sample's 10 gene-term pairs would be 3 + 3 + 2 + 1 + 1
            assertTrue("run " + i + ": " + annotations, annotations < 10);
            assertTrue(Samples.read(prefix + "multiple-" + i + ".txt").startsWith("Clustering results"));
            assertTrue(Samples.read(prefix + "stat-" + i + ".txt").startsWith("=== Stat ==="));
        }
    }
}
