/*
 * Tests how term ancestors are assigned in the GO graph. generate gives each term its ancestor at
 * a fixed depth below the root, while generateSlim, run through the sample annotation, gives each
 * term its nearest slim ancestors. CluAlveDorHier is checked too: it must keep only terms of the
 * named subset and category. It must also read is_a and part_of parents that are written with a
 * trailing name comment.
 */
package alvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CluHierBuildTest {

    /**
     * Turns the ancestor indices stored on a term back into GO ids, in stored order.
     */
    static List<String> ancestors(CluGOOnto go, String goid) {
        CluTermInfo t = go.getTermInfo(go.getIndex(goid));
        List<String> ids = new ArrayList<>();
        for (int k = 0; k < t.getNumKAncestors(); k++)
            ids.add(go.getTermInfo(t.getKAncestorIndex(k)).getGOid());
        return ids;
    }

    @Test
    public void generateGivesEachTermUnderTheLevelItsAncestorAtThatLevel() {
        CluGOOnto go = Samples.go();
        // level 0 is the root "all", level 1 the three namespaces
        new CluHierBuild(go.getGOTerms(), new ArrayList(), 2).generate(go.getIndex("all"), 0);
        assertEquals(Arrays.asList("GO:0007049"), ancestors(go, "GO:0000278"));
        assertEquals(Arrays.asList("GO:0007049"), ancestors(go, "GO:0000082"));
        assertEquals(Arrays.asList("GO:0006950"), ancestors(go, "GO:0009408"));
        assertEquals(Arrays.asList("GO:0005737"), ancestors(go, "GO:0005829"));
        assertEquals(Arrays.asList("GO:0003677"), ancestors(go, "GO:0043565"));
        // a term at the level is its own ancestor there, also without children; a term above it has none
        assertEquals(Arrays.asList("GO:0007049"), ancestors(go, "GO:0007049"));
        assertEquals(Arrays.asList("GO:0005634"), ancestors(go, "GO:0005634"));
        assertEquals(Arrays.asList("GO:0004672"), ancestors(go, "GO:0004672"));
        assertEquals(Arrays.asList(), ancestors(go, "GO:0008150"));
    }

    @Test
    public void slimKeepsItsSubsetAndCategoryAndGivesNearestSlimAncestors() throws IOException {
        CluAlveDorHier generic = new CluAlveDorHier("./go_files/alvedor_generic.obo", "alvedor_generic", "biological_process");
        generic.buildHier();
        assertNotNull(generic.getTerm("GO:0007049"));
        // A term outside the requested subset or category is not kept.
        assertNull(generic.getTerm("GO:0005634"));
        CluAlveDorHier otherSubset = new CluAlveDorHier("./go_files/alvedor_generic.obo", "alvedor_yeast", "biological_process");
        otherSubset.buildHier();
        // The same OBO file read with another subset name leaves out GO:0007049.
        assertNull(otherSubset.getTerm("GO:0007049"));

        // parents written with their "! name" comment, and a parent outside the subset
        Files.writeString(Path.of("comments.obo"), "[Term]\nid: GO:0008150\nname: biological_process\nnamespace: biological_process\nsubset: s\n\n"
                + "[Term]\nid: GO:0007049\nname: cell cycle\nnamespace: biological_process\nis_a: GO:0008150 ! biological_process\nsubset: s\n\n"
                + "[Term]\nid: GO:0000278\nname: mitotic cell cycle\nnamespace: biological_process\nis_a: GO:0022402 ! cell cycle process\n"
                + "relationship: part_of GO:0007049 ! cell cycle\nsubset: s\n\n");
        CluAlveDorHier commented = new CluAlveDorHier("comments.obo", "s", "biological_process");
        commented.buildHier();
        // A parent id is read without its "! name" comment. GO:0022402 is not defined in the file,
        // and GO:0007049's only child is GO:0000278, through part_of.
        assertEquals(Arrays.asList("GO:0007049"), commented.getTerm("GO:0008150").getChildren());
        assertEquals(Arrays.asList("GO:0000278"), commented.getTerm("GO:0007049").getChildren());
        // Terms with a parent are listed in file order, and the root is left out because it has no
        // parent.
        assertEquals(Arrays.asList("GO:0007049", "GO:0000278"), commented.getTermsWithParent());

        CluAnno anno = Samples.yeastAnno("./annotation/gene_association.sgd");
        CluGOOnto go = anno.go;
        // GO:0000082 is not a slim term, so its nearest slim ancestor is GO:0000278.
        assertEquals(Arrays.asList("GO:0000278"), ancestors(go, "GO:0000082"));
        // a slim term also gets the slim term above it
        assertEquals(Arrays.asList("GO:0000278", "GO:0007049"), ancestors(go, "GO:0000278"));
        assertEquals(Arrays.asList("GO:0007049"), ancestors(go, "GO:0007049"));
        // Each of these non-slim terms maps up to the single slim term above it.
        assertEquals(Arrays.asList("GO:0006412"), ancestors(go, "GO:0006414"));
        assertEquals(Arrays.asList("GO:0006810"), ancestors(go, "GO:0055085"));
        // the namespace root has no parent in the slim, so it is no cluster
        assertEquals(Arrays.asList(), ancestors(go, "GO:0008150"));
        assertEquals(Arrays.asList(), ancestors(go, "GO:0005634"));
    }
}
