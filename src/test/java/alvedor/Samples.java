package alvedor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

// Test helper: the sample inputs, joined as CluFCMmain.main joins them. Tests run in target/test-run (see pom.xml).
class Samples {

    static CluGOOnto go() {
        return new CluGOOnto("./go_files/go_200509-termdb-tables/");
    }

    // the yeast slim (biological_process) over the GO tables, and the annotation of gafFilename for aspect P
    static CluAnno yeastAnno(String gafFilename) {
        CluGOOnto go = go();
        CluAlveDorHier hier = new CluAlveDorHier("./go_files/alvedor_yeast.obo", "alvedor_yeast", "biological_process");
        hier.buildHier();
        // Slim ancestors are set on the GO terms before the annotation is read, and read maps
        // annotations through them.
        new CluHierBuild(go.getGOTerms(), hier.getTermsWithParent()).generateSlim(go.getIndex("GO:0008150"), 0);
        CluAnno anno = new CluAnno("P", go);
        anno.read(gafFilename);
        return anno;
    }

    // yeast.pcl (12 genes, 4 samples) read against the sample yeast annotation
    static CluGeneExpList yeastPcl() {
        // 12 and 4 must match yeast.pcl's genes and samples.
        CluGeneExpList gel = new CluGeneExpList(yeastAnno("./annotation/gene_association.sgd"), 12, 4);
        gel.readGeneExpFile("yeast.pcl");
        return gel;
    }

    static String read(String filename) throws IOException {
        return Files.readString(Path.of(filename));
    }
}
