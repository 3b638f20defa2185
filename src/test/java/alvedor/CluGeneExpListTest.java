/*
 * Checks that sampleGenes' fraction removes gene-term annotations from the GO clusters. At 0 all
 * ten pairs remain, and at 1 none do while all five terms stay as clusters.
 */
package alvedor;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

public class CluGeneExpListTest {

    @Test
    public void sampleGenesKeepsAllAnnotationsAtZeroAndNoneAtOne() {
        CluGeneExpList gel = Samples.yeastPcl();
        gel.sampleGenes("sample-0.txt", 0.0);
        assertEquals(10, annotations(gel.getGOCluster()));
        gel.sampleGenes("sample-1.txt", 1.0);
        assertEquals(0, annotations(gel.getGOCluster()));
        assertEquals(5, gel.getGOCluster().size());
    }

    /**
     * Sums the sizes of the gene lists stored as the table's values.
     */
    static int annotations(Hashtable goCluster) {
        int n = 0;
        for (Object genes : goCluster.values())
            n += ((List) genes).size();
        return n;
    }
}
