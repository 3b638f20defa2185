/*
 * Runs the GO-guided fuzzy c-means clustering once on the full yeast expression data with all
 * annotations and no sampling. main builds the GO term graph, loads the slim terms, passes those
 * with parents to CluHierBuild from the root term, reads gene annotations and calls run. run loads
 * the expression data, iterates a fixed numSteps times, then writes the optimal clustering, the
 * multiple-membership file, a tree-format output and a statistics file.
 */
package alvedor;

import java.util.ArrayList;

import scripts.CluMemberDistrib;

public class CluFCMmain
{
    // ==================================================
    // Static variable declaration
    // ================================================== 
    // parameters used for CluFCMmain
    static String aspect                  = "P";
    static String ignoreFilename          = "ignoreGOTerms.txt";
    static String goTermDir               = "./go_files/go_200509-termdb-tables/";
    static String goAnnoFilename          = "./annotation/gene_association.sgd-Sep05";
    static String alveDorFilename          = "./go_files/alvedor_yeast.obo";
    static String evidCodeFilename        = "./annotation/evidence_code.txt";
    static String geneExpFilename               = "yeastall_public.txt";
    static String subset = "alvedor_yeast";
    static String category = "biological_process";
    static String rootGOid                = "GO:0008150";
    static int numInstances = 6221;
    static int numSamples   = 80;
    /**
     * Names are relative to the working directory; run writes this base plus ".txt",
     * "-multiple.txt" and "-stat.txt", and outputMapleTreeFormat receives the bare base name.
     */
    static String outFilename  = geneExpFilename+"_alpha0.15";
    static double alpha      = 0.15;    
    static double threshold      = 0.05;
    static double minMemValue    = 0.2;


    static int numSteps = 20;


    
    public CluFCMmain()
    {
    }
    
    public void run(CluAnno anno)
    {
        CluGeneExpList li = new CluGeneExpList(anno, numInstances, numSamples);
        li.readGeneExpFile("./data/"+geneExpFilename);
        
        // Without sampleGenes the annotation clusters are the ones built while reading the
        // expression file, so every mapped gene keeps all its GO terms.
        CluFCM fcm = new CluFCM(li, outFilename+".txt", evidCodeFilename);
        fcm.initializeU_eviCode(alpha, minMemValue);

        for (int step = 0; step < numSteps; step++)
        {
            System.out.println("-----");
            fcm.computeCentroids();
            fcm.computeMembershipWithGO();
            fcm.computeValidity();
            fcm.nextStep();

            System.out.println("Iteration " + step + " is complete.");
        }

        fcm.printOptimal();
        
        fcm.printOptimalClusterGene(outFilename+"-multiple.txt", threshold);
        fcm.outputMapleTreeFormat(outFilename);
        fcm.done();
        
        // put the stat annotation 
        CluMemberDistrib mmb = new CluMemberDistrib();
        mmb.readInitMembers(outFilename+".txt");
        mmb.readMultiMembers(outFilename+"-multiple.txt");
        mmb.countNumClusters();
        mmb.writeStat(outFilename+"-stat.txt");
    }
    
    public static void main(String[] args)
    {
        CluGOOnto go = new CluGOOnto(goTermDir);
        ArrayList GO = go.getGOTerms();
        // rootIndex is -1 if rootGOid is missing from term.txt.
        int rootIndex = go.getIndex(rootGOid);
        
        
        CluAlveDorHier hier = new CluAlveDorHier(alveDorFilename, subset, category);
        hier.buildHier();
     
        // get all terms that has parent, and actually GO Slim terms
        ArrayList terms = hier.getTermsWithParent();
        CluHierBuild hierBuild = new CluHierBuild(GO, terms);
        hierBuild.generateSlim(rootIndex, 0);

        // read the gene annotation
        CluAnno anno = new CluAnno(aspect, go);
        anno.read(goAnnoFilename);
        
        CluFCMmain fcmm = new CluFCMmain();
        fcmm.run(anno);
    }
}
