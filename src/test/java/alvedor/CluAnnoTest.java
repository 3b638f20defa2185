/*
 * Tests that reading a GAF annotation through the yeast slim keeps only usable lines of aspect P.
 * Each kept gene is indexed under its official name and every synonym. The test writes a file that
 * mixes a commented line, IEA evidence, another aspect, an empty type column and empty synonyms.
 * It then checks which names resolve, how many terms are annotated, and which slim terms and
 * evidence codes each gene gets.
 */
package alvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;

public class CluAnnoTest {

    /**
     * Builds one 15-column tab-separated GAF line ending in a newline. The symbol serves as id
     * (prefixed with S), symbol and name, and synonyms fills the pipe-separated synonym column.
     */
    static String gaf(String symbol, String goid, String evidence, String aspect, String synonyms) {
        return "SGD\tS" + symbol + "\t" + symbol + "\t\t" + goid + "\tSGD_REF:test\t" + evidence + "\t\t" + aspect
                + "\t" + symbol + " protein\t" + synonyms + "\tgene\ttaxon:4932\t20050901\tSGD\n";
    }

    @Test
    public void readKeepsCompleteLinesOfTheAspectAndMapsThemToSlimTerms() throws IOException {
        Files.writeString(Path.of("rules.gaf"), "!gaf-version: 1.0\n"
                + "!" + gaf("CMT1", "GO:0000082", "IDA", "P", "YCM001W")
                + gaf("ABC1", "GO:0000278", "IDA", "P", "YAB001W|ABC|XYZ1")
                + gaf("ABC1", "GO:0000082", "IGI", "P", "YAB001W|ABC|XYZ1")
                + gaf("IEA1", "GO:0006412", "IEA", "P", "YIE001W")
                + gaf("ASP1", "GO:0003677", "IDA", "F", "YAS001W")
                + gaf("MIS1", "GO:0006412", "IDA", "P", "YMI001W").replace("\tgene\t", "\t\t")
                + gaf("NOS1", "GO:0006412", "IDA", "P", "")
                + gaf("NOS2", "GO:0000278", "IDA", "P", ""));
        CluAnno anno = Samples.yeastAnno("rules.gaf");

        for (String name : new String[] {"ABC1", "YAB001W", "ABC", "XYZ1"})
            assertEquals("ABC1", anno.getGeneInfo(name).getOfficialName());
        for (String left : new String[] {"CMT1", "YCM001W", "IEA1", "ASP1", "MIS1"})
            assertNull(left, anno.getGeneInfo(left));
        // an empty synonym column names no gene: NOS1 and NOS2 stay apart
        assertNull(anno.getGeneInfo(""));
        assertEquals(6, anno.numAnnoTerms());
        // Only NOS1 counts for GO:0006412, because the IEA1 and MIS1 lines are dropped.
        assertEquals(1, anno.getNumAnnoGenes("GO:0006412"));
        // GO:0000278 is itself a slim term and also gets the slim term above it, GO:0007049.
        assertEquals(Arrays.asList("GO:0000278", "GO:0007049"), anno.getGeneInfo("NOS2").getGOids());

        CluGeneInfo gi = anno.getGeneInfo("YAB001W");
        assertEquals(Arrays.asList("GO:0000278", "GO:0007049"), gi.getGOids());
        // Both ABC1 lines map to GO:0000278: it is the term of the IDA line and the slim ancestor
        // of the IGI line's GO:0000082. So its codes are IDA then IGI in line order. GO:0007049 is
        // reached only from GO:0000278, so it gets IDA alone.
        assertEquals(Arrays.asList("IDA", "IGI"), gi.getEviCodes("GO:0000278"));
        assertEquals(Arrays.asList("IDA"), gi.getEviCodes("GO:0007049"));
    }
}
