/*
 * Tests the script that reads two stored run outputs from scripts/: a result file of initial
 * clusters and its multiple-membership file. For each pair it writes a stat file. The stat file
 * counts how many clusters each gene belongs to, and lists for each term the members that were not
 * among its initial ones.
 */
package scripts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class CluMemberDistribTest {

    /**
     * Writes the lines newline-joined under scripts/, creating the directory first.
     */
    static void write(String filename, String... lines) throws IOException {
        Files.createDirectories(Path.of("scripts"));
        Files.writeString(Path.of("scripts", filename), String.join("\n", lines) + "\n");
    }

    static void assertHas(String text, String... parts) {
        for (String part : parts)
            assertTrue(part + " in\n" + text, text.contains(part));
    }

    @Test
    public void mainCountsClustersAndNewMembersOfTwoStoredResults() throws IOException {
        // The leading empty line and the blank lines between blocks follow the layout of a run's
        // result file.
        write("yeastall_public.txt_alpha0.15.txt", "",
              "GO:0000001 2", "a [GA] b [GB] ", "",
              "GO:0000002 1", "c [GC] ",
              "Number of mapped genes: 3");
        write("yeastall_public.txt_alpha0.15-multiple.txt", "Clustering results for memberships above 0.05 [0.1]", "",
              "GO:0000001[#Members=3]: ", "GA 0.6\tGB 0.7\tGC 0.2\t", "",
              "GO:0000002[#Members=2]: ", "GC 0.8\tGB 0.3\t");
        // after the initial clusters a run's output ends with one line left over a multiple of three:
        // the length at which readInitMembers read past the end
        write("Yeaststress_DatasetA.cdt_alpha0.15.txt", "",
              "GO:0000011 1", "p [P] ", "",
              "GO:0000012 1", "q [Q] ", "",
              "GO:0000013 0", "", "",
              "GO:0000014 0", "",
              "Number of mapped genes: 2",
              "Reaches optimal cluster at iteration 3");
        write("Yeaststress_DatasetA.cdt_alpha0.15-multiple.txt", "Clustering results for memberships above 0.05 [0.1]", "",
              "GO:0000011[#Members=3]: ", "P 0.4\tQ 0.3\tR 0.1\t", "",
              "GO:0000012[#Members=2]: ", "Q 0.3\tR 0.2\t", "",
              "GO:0000013[#Members=2]: ", "Q 0.2\tR 0.3\t", "",
              "GO:0000014[#Members=1]: ", "Q 0.2\t");

        // Takes no arguments and reads its inputs by fixed names under scripts/.
        CluMemberDistrib.main(new String[0]);

        String yeastall = Files.readString(Path.of("scripts/stat-yeastall_public.txt_alpha0.15.txt"));
        // GA is in one cluster and GB and GC are in two each, giving = 1: 1 and = 2: 2. New
        // members are matched by the bracketed names: GC is new in GO:0000001 and GB is new in
        // GO:0000002.
        assertHas(yeastall, "=== Stat ===\n = 1: 1\n = 2: 2\n = 3: 0\n > 3: 0\n",
                  "== GO:0000001 (#New members = 1) ==\nGC\t0.2\n", "== GO:0000002 (#New members = 1) ==\nGB\t0.3\n");
        String stress = Files.readString(Path.of("scripts/stat-Yeaststress_DatasetA.cdt_alpha0.15.txt"));
        // P is in one cluster, R in three and Q in four, giving = 1: 1, = 3: 1 and > 3: 1. Since P
        // is GO:0000011's initial member, Q and R are new there.
        assertHas(stress, "=== Stat ===\n = 1: 1\n = 2: 0\n = 3: 1\n > 3: 1\n",
                  "== GO:0000011 (#New members = 2) ==", "\nQ\t0.3\n", "\nR\t0.1\n",
                  "== GO:0000012 (#New members = 1) ==\nR\t0.2\n",
                  "== GO:0000013 (#New members = 2) ==", "== GO:0000014 (#New members = 1) ==\nQ\t0.2\n");
        // P is an initial member and appears in no other cluster, so it is never listed as new.
        assertFalse(stress.contains("\nP\t"));
    }
}
