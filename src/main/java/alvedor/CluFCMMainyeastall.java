/*
 * Runs the GO-guided fuzzy c-means clustering of the yeast expression data many times, each time
 * on a random subset of the gene annotations. main builds the GO term graph, loads the slim terms
 * of the chosen subset and category, passes the slim terms that have parents to CluHierBuild
 * starting from the biological_process root, and reads the gene annotations once. Each call of run
 * then reloads the expression file, samples annotations, iterates the clustering and writes result
 * and statistics files tagged with the run number.
 */
package alvedor;

import java.util.ArrayList;

import scripts.CluMemberDistrib;

/**
 *
 * Extended Fuzzy c-means with independent GO slim hierarchy for clustering
 * gene expression data
 * 
 */
public class CluFCMMainyeastall
{
    // ==================================================
    // Static variable declaration
    // ================================================== 
    
    static String aspect                  = "P";
    static String ignoreFilename          = "ignoreGOTerms.txt";
    static String goAnnoFilename          = "./annotation/gene_association.sgd-Sep05";
    static String evidCodeFilename        = "./annotation/evidence_code.txt";
    static String alveDorFilename          = "./go_files/alvedor_yeast.obo";
    static String mapFilename             = "./annotation/uniprotmapping.txt";
    
    /**
     * numInstances and numSamples fix the size of the expression matrix, so they must be at least
     * the number of data rows and value columns in the expression file.
     */
    static String geneExpFilename = "yeastall_public.txt";
    static String subset = "alvedor_yeast";
    static String category = "biological_process";
    static int numInstances = 6221;
    static int numSamples   = 80;
    
    static String testFilename = "test-eisen.txt";
    /**
     * Base name for every output of a run; for run 3 the files are this name plus "-3.txt",
     * "-multiple-3.txt" and "-stat-3.txt".
     */
    static String outFilename  = "./yeastall_public/"+geneExpFilename+"_alpha0.2";

    
    static double alpha = 0.2;    
    static double threshold      = 0.05;
    static double minMemValue    = 0.2;
    static double ratio          = 0.25;
    static int numRepetition = 30;
 
    public CluFCMMainyeastall()
    {
    }
    
    public void run(CluAnno anno, int i)
    {
        CluGeneExpList li = new CluGeneExpList(anno, numInstances, numSamples);
        li.readGeneExpFile("./data/"+geneExpFilename);

        // sampleGenes keeps a gene-term pair when a random draw exceeds its threshold, so passing
        // 1.0 - 0.25 = 0.75 keeps each pair with probability about 0.25, the ratio; its summary
        // goes to this run's main file.
        li.sampleGenes(outFilename+"-"+i+".txt", 1.0-ratio);
        
        CluFCM fcm = new CluFCM(li, outFilename+"-"+i+".txt", evidCodeFilename);
        fcm.initializeU_eviCode(alpha, minMemValue);

        int numSteps = 20;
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
        
        fcm.printOptimalClusterGene(outFilename+"-multiple-"+i+".txt", threshold);
        fcm.done();
        
        // put the stat annotation 
        CluMemberDistrib mmb = new CluMemberDistrib();
        // Reads back the two files this run just wrote, so the stat file for run i depends on both
        // earlier outputs with the same i.
        mmb.readInitMembers(outFilename+"-"+i+".txt");
        mmb.readMultiMembers(outFilename+"-multiple-"+i+".txt");
        mmb.countNumClusters();
        mmb.writeStat(outFilename+"-stat-"+i+".txt");
    }
    
    public static void main(String[] args)
    {
        System.out.println("-- Build GO --");
        CluGOOnto go = new CluGOOnto("./go_files/go_200509-termdb-tables/");
        ArrayList GO = go.getGOTerms();
        // getIndex gives -1 if this root id is absent from the term table.
        int rootIndex = go.getIndex("GO:0008150");        
        
        
        System.out.println("-- Build GO Slim Hierarchy --");
        CluAlveDorHier hier = new CluAlveDorHier(alveDorFilename, subset, category);
        hier.buildHier();
        System.out.println("-- Done Building GO Slim Hierarchy --");
     
        // get all terms that has parent, and actually GO Slim terms
        ArrayList terms = hier.getTermsWithParent();
        CluHierBuild hierBuild = new CluHierBuild(GO, terms);
        hierBuild.generateSlim(rootIndex, 0);

        // read the gene annotation
        CluAnno anno = new CluAnno(aspect, go);
        // Annotations are read once and shared by every repetition; only the expression list and
        // its sampled annotation are rebuilt in each run.
        anno.read(goAnnoFilename);
        
        CluFCMMainyeastall fcmm = new CluFCMMainyeastall();
        for(int i = 0; i< numRepetition; i++)
        {
            System.out.println("== Run iteration "+i+"==");
            fcmm.run(anno, i);
        }
    }
}
