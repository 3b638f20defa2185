package alvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CluHierBuildTest {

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
    }

    @Test
    public void slimKeepsItsSubsetAndCategoryAndGivesNearestSlimAncestors() {
        CluAlveDorHier generic = new CluAlveDorHier("./go_files/alvedor_generic.obo", "alvedor_generic", "biological_process");
        generic.buildHier();
        assertNotNull(generic.getTerm("GO:0007049"));
        assertNull(generic.getTerm("GO:0005634"));
        CluAlveDorHier otherSubset = new CluAlveDorHier("./go_files/alvedor_generic.obo", "alvedor_yeast", "biological_process");
        otherSubset.buildHier();
        assertNull(otherSubset.getTerm("GO:0007049"));

        CluAnno anno = Samples.yeastAnno("./annotation/gene_association.sgd");
        CluGOOnto go = anno.go;
        assertEquals(Arrays.asList("GO:0000278"), ancestors(go, "GO:0000082"));
        // a slim term also gets the slim term above it
        assertEquals(Arrays.asList("GO:0000278", "GO:0007049"), ancestors(go, "GO:0000278"));
        assertEquals(Arrays.asList("GO:0007049"), ancestors(go, "GO:0007049"));
        assertEquals(Arrays.asList("GO:0006412"), ancestors(go, "GO:0006414"));
        assertEquals(Arrays.asList("GO:0006810"), ancestors(go, "GO:0055085"));
        // the namespace root has no parent in the slim, so it is no cluster
        assertEquals(Arrays.asList(), ancestors(go, "GO:0008150"));
        assertEquals(Arrays.asList(), ancestors(go, "GO:0005634"));
    }
}
