/*
 * Reads command-line settings into static fields, picks annotation, ontology and subset files by
 * taxon ID, builds the GO term tree and its slim hierarchy, loads annotations and the UniProt
 * mapping, and then clusters. run reads the expression file, seeds memberships from evidence
 * codes, repeats the centroid, membership and validity steps a fixed number of times, and writes
 * the optimal result and membership statistics. main must set the static numInstances and
 * numSamples before run, because run reads them to size the expression list.
 */
package alvedor;

import java.util.ArrayList;

import scripts.CluMemberDistrib;

public class CluFCMDriver{

  // used for loading annotation
  static String aspect = "P,C,F";
  static String ignoreFilename="ignoreGOTerms.txt";

  // used for annotation
  static String goAnnoFilename;
  static String goAnnoHumanFilename = "./annotation/gene_association.goa_human";
  static String goAnnoYeastFilename = "./annotation/gene_association.sgd";

  static String evidCodeFilename = "./annotation/evidence_code.txt";
  
  static String mapFilename = "./annotation/uniprotmapping.txt";

  static String geneExpFilename;

  static String alveDorFilename;
  static String alveDorYeastFilename = "./go_files/alvedor_yeast.obo";
  static String alveDorHumanFilename = "./go_files/alvedor_generic.obo";

  static String subset;
  static String subsetYeast = "alvedor_yeast";
  static String subsetHuman = "alvedor_generic";
  static String category = "biological_process,cellular_component,molecular_function";

  // used for go slim hier
  static String taxonID;

  static int numInstances, numSamples;
  static String outFilename="out-"+geneExpFilename;

  //FCM parameters
  static double alpha = 0.50;
  static double threshold = 0.05;
  static double minMemValue = 0.40;

  boolean readCDT;

  static CluUniProtMap upm;

  public CluFCMDriver(boolean readCDT){
      this.readCDT = readCDT;
  }


  public void run(CluAnno anno, String geneExpFilename, int maxRecurse){

      this.geneExpFilename = geneExpFilename;
      // Every output name comes from this one: the thresholded list gets a "multiple-" prefix and
      // the statistics a "stat-" prefix, so a run with expression file e.txt and maxRecurse 3
      // writes out-e.txt-3, multiple-out-e.txt-3 and stat-out-e.txt-3.
      this.outFilename="out-"+geneExpFilename+"-"+maxRecurse;

      // gene expression profile
      CluGeneExpList gel = new CluGeneExpList(anno, numInstances, numSamples);

      if(readCDT)
        gel.readGeneExpCDTFile(geneExpFilename);  
      else 
        gel.readGeneExpFile(geneExpFilename);  

      // gene expression data
      CluFCM fcm = new CluFCM(gel, outFilename, evidCodeFilename);
      // This call must come before the loop, because it sets numClusters and allocates every
      // membership and centroid matrix that the steps below use.
      fcm.initializeU_eviCode(alpha,minMemValue);

      int nStep = 20;  // how many steps to do fuzzy clustering 
      for(int i=0; i<nStep; i++){
         System.out.println("-----");
	 // Centroids are built from U_k, the new memberships from those centroids, and validity from
	 // both. nextStep then copies them into the current state and raises the iteration count, and
	 // computeValidity uses that count to accept the first S value as the optimum.
	 fcm.computeCentroids();
	 fcm.computeMembershipWithGO();
	 fcm.computeValidity();

	 fcm.nextStep();  // goes into next stage
	 System.out.println("Iteration " + i + " is complete.");
      }


      // print optimal cluster center
      fcm.printOptimal();

      // print membership matrix, only genes above threshold
      fcm.printOptimalClusterGene("multiple-"+outFilename, threshold);

      // flush and close the printwriter
      fcm.done();

      // compute number of multiple membership genes and cluster size stat
      CluMemberDistrib cmd = new CluMemberDistrib();
      // The file read here is written through the CluFCM writer, so its contents are complete only
      // once done() above has closed that writer.
      cmd.readInitMembers(outFilename);
      cmd.readMultiMembers("multiple-"+outFilename);
      cmd.countNumClusters();
      cmd.writeStat("stat-"+outFilename);

  }


 
  public static void main(String[] args){

    // Five arguments are required, and a sixth equal to "-cdt" makes run read the CDT format
    // instead.
    if( args.length >= 5 ){

      boolean readCDT = false;

      String geneExpFilename = args[0];
      taxonID = args[1]; // 4932 for yeast, 9606 for human
      String numInstances_str = args[2];
      String numSamples_str = args[3];

      if(args.length>5 && args[5].equals("-cdt"))
	 readCDT=true;

      // A non-numeric count throws NumberFormatException here, and nothing catches it.
      numInstances = new Integer(numInstances_str).intValue();
      numSamples = new Integer(numSamples_str).intValue();


      // With a taxon ID other than 9606 or 4932, subset, goAnnoFilename and alveDorFilename stay
      // null when they are passed on below.
      if(taxonID.equals("9606")){
	 subset = subsetHuman;
	 goAnnoFilename = goAnnoHumanFilename;
	 alveDorFilename = alveDorHumanFilename;
      }

      if(taxonID.equals("4932")){
	 subset = subsetYeast;
	 goAnnoFilename = goAnnoYeastFilename;
	 alveDorFilename = alveDorYeastFilename;
      }

	
      System.out.println("-- Build GO --");
      CluGOOnto go = new CluGOOnto("./go_files/go_200509-termdb-tables/");
      ArrayList goNodes = go.getGOTerms();

      // get the index of go_all
      int rootLevel = 0;
      int root = go.getIndex("all");
	
      System.out.println("-- Build GO Slim Hierarchy --");

      CluAlveDorHier cgsh = new CluAlveDorHier(alveDorFilename, subset, category);
      cgsh.buildHier(); 

      System.out.println("-- Done Building GO Slim Hierarchy --");
	
      ArrayList slimTermNodes = cgsh.getTermsWithParent();


      // build the go term tree, only slim
      CluHierBuild hierBuild = new CluHierBuild(goNodes, slimTermNodes); 
      hierBuild.generateSlim(root, rootLevel);

      CluAnno anno = new CluAnno(aspect, go);
      anno.read(goAnnoFilename);

      // Load the uniprot acc/ID mapping file
      upm = new CluUniProtMap(mapFilename);
      upm.read();

      // Clustering.
      CluFCMDriver cfdr = new CluFCMDriver(readCDT);
      cfdr.run(anno, geneExpFilename, Integer.parseInt(args[4])); 

    }
    else{
       System.out.println("Usage: gene_exp_file taxonID numGenes numSamples maxRecurse [-cdt]");
       System.exit(0);
    }


  }


}
