package alvedor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

/**
 * Fuzzy c-means over a gene-by-sample matrix where each cluster is one GO term. Call one
 * initialize method first, then for each step computeCentroids, computeMembershipWithGO,
 * computeValidity and nextStep, in that order.
 */
public class CluFCM{

    // dimensions of the gene expression data and number of clusters
    int numInstances, numClusters, numSamples;
    // gene expression data 
    double[][] x;

    /**
     * Membership matrices are indexed [gene][cluster]. origU is the annotation prior and is only
     * written by the initialize methods. U_k is the current step, U_k_prime the next one, and
     * U_k_optimal the best step so far.
     */
    double[][] origU, U_k, U_k_prime, U_k_optimal;
    /**
     * Centroids are indexed [cluster][sample], with the same three roles as the membership
     * matrices.
     */
    double[][] c_k, c_k_prime,  c_k_optimal;

    // same data structure as GO clusters (Hashtable)
    Hashtable<Double, ArrayList<Integer>> clusterMembership;

    // validity variable to figure out the optimal step/cluster in the step. 
    double sOptimal = 1000; // 1000 to make sure it get updated at the beginning.
    /**
     * Counts nextStep calls. computeValidity runs before the increment, so the first step is seen
     * as iteration 0.
     */
    int kIteration = 0;
    int stepOptimal = 0;

    // GO cluster keys are the terms
    ArrayList goClusters = new ArrayList();
    ArrayList geneNames = new ArrayList();
    ArrayList geneNamesDesc = new ArrayList();
    CluGeneExpList gel;

    /**
     * An open failure in the constructor is printed and not thrown, so pw then stays null.
     */
    PrintWriter pw;

    // evidence code -> probability
    Hashtable evidCodeProb = new Hashtable(); 

    /**
     * Set only by printOptimalClusterGene(String, double), and replaced on each call.
     */
    Hashtable<String, ArrayList<String>> optimalHardCluster;

    public CluFCM(CluGeneExpList gel, String outFilename, String evidCodeFilename){
	this.gel = gel;
	this.x = gel.geneExp();
	// This value is overwritten by whichever initialize method runs.
	this.numClusters = gel.getNumMappedClusters();
	this.numInstances = gel.getNumInstances();
	this.numSamples = gel.getNumSamples();
	this.geneNames = gel.getGeneNames();
	this.geneNamesDesc = gel.getGeneNamesDesc();

	try {
	    FileWriter fileWriter = new FileWriter(outFilename);
	    pw = new PrintWriter(fileWriter);
	} catch (IOException e) {
	    System.out.println(e);
	} 

	readEvidCode(evidCodeFilename);

    }
    

  /**
   * Each line holds a code and a probability separated by a tab. Further columns are ignored, and
   * a repeated code keeps its last value.
   */
  private void readEvidCode(String evidCodeFilename){

    try{

      FileReader fileReader = new FileReader(evidCodeFilename);
      BufferedReader bufferedReader = new BufferedReader(fileReader);
      String oneLine = new String();

      while ((oneLine = bufferedReader.readLine()) != null) {
	String[] tokens = oneLine.split("\t");
	evidCodeProb.put(tokens[0], new Double(tokens[1]));
      }

    }
    catch(IOException e){
      System.out.println(e);
    }

  }




    /* Initialize the membership matrix from the number of GO terms each gene belongs to */
    public void initializeU(double alpha){
	// Column k is the k-th GO term in Hashtable key order. An annotated gene gets 1/(number of its
	// terms) in each of its terms.
	System.out.println("Initializing....");
	
	goClusters = new ArrayList();
	Hashtable goCluster = gel.getGOCluster();
	Enumeration en = goCluster.keys();

	while(en.hasMoreElements()){	    
	    String goTerm = (String) en.nextElement();
	    goClusters.add(goTerm);
	}

	// The cluster count becomes the number of GO terms. Any value taken from gel earlier is
	// discarded.
	numClusters = goCluster.size();

	System.out.println("Number of clusters after filtering: " + numClusters);
	
	// Data Structure for centroids and memberships
	origU = new double[numInstances][numClusters];
	U_k = new double[numInstances][numClusters]; // U_k
	U_k_prime = new double[numInstances][numClusters]; // U_k_prime
	U_k_optimal = new double[numInstances][numClusters]; // U_k_optimal
	c_k = new double[numClusters][numSamples];
	c_k_prime = new double[numClusters][numSamples];
	c_k_optimal = new double[numClusters][numSamples];
	
	Hashtable mappedGenes=new Hashtable();

	// test printing cluster
	for(int k=0; k<goClusters.size(); k++){
	    String goTerm = (String) goClusters.get(k);
	    ArrayList geneNames = (ArrayList) goCluster.get(goTerm);
	    pw.println();
	    pw.println(goTerm + " " + geneNames.size());
	    for(int i=0; i<geneNames.size(); i++){
		CluGeneInfo gi = (CluGeneInfo) geneNames.get(i);
		pw.print(gi + " ");
		int belongTo=gi.numBelongsTo();
		// A gene listed under several terms is stored once per term, always with the same count.
		mappedGenes.put(gi.getOfficialName(), new Integer(belongTo));
		// map back to the row index through the gene name list
		int index = this.geneNames.indexOf(gi.getOfficialName());
		// add normalizing to show membership
		origU[index][k] = 1.0/(belongTo*1.0);
		U_k[index][k] = 1.0/(belongTo*1.0);
	    }
	    System.out.println();
	    pw.println();
	}

	System.out.println("Number of mapped genes: " + mappedGenes.size());

	int anyAnnotation = 0;

	for(int i=0; i<numInstances; i++){
	    String gene = (String) geneNames.get(i);

	    double factor=1;
	    int numbelongsTo=0;
	    // An annotated gene gets alpha/count in each of its other columns. An unannotated gene
	    // gets 1/numClusters everywhere.
	    if(mappedGenes.containsKey(gene)){
		numbelongsTo = (Integer)mappedGenes.get(gene);
		factor=1.0/(numbelongsTo*1.0);
	    }

	    int flag = 0;
	    double totalValue=0;

	    // fill in the unassigned memberships
	    for(int m=0; m<numClusters; m++){
		if(origU[i][m]==0){
		    if(numbelongsTo==0){
			origU[i][m] = 1.0/(numClusters*1.0);
			U_k[i][m] = 1.0/(numClusters*1.0);
		    }
		    else{
			flag=1;
			origU[i][m] = alpha*factor;
			U_k[i][m] = alpha*factor;
		    }
		}
		totalValue +=origU[i][m];
	    }

	    // count the genes with some annotation
	    if(flag==1) {
		anyAnnotation++;
	    }
 		    
	    // normalize again so U_k sums to 1
	    for(int m=0; m<numClusters; m++){
		// With 5 clusters, a gene in 2 terms and alpha 0.5, the cells are 0.5, 0.5, 0.25, 0.25,
		// 0.25. The total is 1.75, so they become 0.286 and 0.143.
		origU[i][m] = origU[i][m] / (totalValue*1.0);
		U_k[i][m] = U_k[i][m] / (totalValue*1.0);
	    }
	}

	System.out.println("Number of genes with annotations = "+anyAnnotation);	
    }


    /* Initialize the membership matrix with including evidence code */
    public void initializeU_eviCode(double alpha, double minMemValue){
	// Every cell starts at alpha*minMemValue. An annotated cell gets (1-alpha)*prob +
	// alpha*minMemValue. Rows are not normalized here, because computeMembershipWithGO
	// renormalizes after multiplying by origU.
	System.out.println("Initializing....");
	
	goClusters = new ArrayList();
	Hashtable goCluster = gel.getGOCluster();
	Enumeration en = goCluster.keys();

	while(en.hasMoreElements()){	    
	    String goTerm = (String) en.nextElement();
	    goClusters.add(goTerm);
	}

	// set the number of clusters
	numClusters = goCluster.size();

	System.out.println("Number of clusters: " + numClusters);
	
	// Data Structure for centroids and memberships
	origU = new double[numInstances][numClusters];
	U_k = new double[numInstances][numClusters]; // U_k
	U_k_prime = new double[numInstances][numClusters]; // U_k_prime
	U_k_optimal = new double[numInstances][numClusters]; // U_k_optimal 
	c_k = new double[numClusters][numSamples];
	c_k_prime = new double[numClusters][numSamples];
	c_k_optimal = new double[numClusters][numSamples];
	
	Hashtable mappedGenes=new Hashtable();

	// baseline membership for every gene/cluster pair
	for(int i=0; i<numInstances; i++){
	    for(int m=0; m<numClusters; m++){
		origU[i][m] = alpha*minMemValue;
		U_k[i][m] = alpha*minMemValue;
	    }
	}

	// test printing cluster
	for(int k=0; k<goClusters.size(); k++){
	    String goTerm = (String) goClusters.get(k);
	    ArrayList geneNames = (ArrayList) goCluster.get(goTerm);
	    pw.println();

	    // for each gene in each cluster
	    pw.println(goTerm + " " + geneNames.size());

	    for(int i=0; i<geneNames.size(); i++){
		CluGeneInfo gi = (CluGeneInfo) geneNames.get(i);
		pw.print(gi + " ");

		int belongTo=gi.numBelongsTo();
		ArrayList eviCodes = gi.getEviCodes(goTerm); 
		// Uses the highest probability among the gene's codes for this term. Codes missing from
		// the evidence file are ignored.
		double maxCodeVal = 0.0;
		for(int n=0; n<eviCodes.size(); n++){
		    String eviCode = (String) eviCodes.get(n);
		    Double codeValue = (Double) evidCodeProb.get(eviCode);
		    if(codeValue != null && codeValue > maxCodeVal){
			maxCodeVal = codeValue;
		    }
		}
		
		double prob = maxCodeVal;

		mappedGenes.put(gi.getOfficialName(), new Integer(belongTo));
		// map back to the row index through the gene name list
		int index = this.geneNames.indexOf(gi.getOfficialName());

		// for the gene, put in the evidence code, eventually, this is E_go(g_k, k)
		origU[index][k] = prob - alpha*(prob-minMemValue); 
		// With alpha 0.5, minMemValue 0.4 and prob 0.9 this gives 0.65, against a baseline of 0.2.
		// With prob 0 it gives 0.2, the same as the baseline.
		U_k[index][k] = prob - alpha*(prob-minMemValue);
	    }
	    pw.println();
	}

	pw.println("Number of mapped genes: " + mappedGenes.size());
    }



    /* Initialize the membership matrix with random values */
    public void initializeU_rand(int numClusters){
	// Rows are not normalized to sum to 1. goClusters is left unchanged.
	this.numClusters = numClusters;

	origU = new double[numInstances][this.numClusters];
	U_k = new double[numInstances][this.numClusters]; // U_k
	U_k_prime = new double[numInstances][this.numClusters]; // U_k_prime
	U_k_optimal = new double[numInstances][this.numClusters]; // U_k_optimal
	c_k = new double[this.numClusters][numSamples];
	c_k_prime = new double[this.numClusters][numSamples];
	c_k_optimal = new double[this.numClusters][numSamples];

	System.out.println("==== Random Initialization ====");

	Random r = new Random();

	// for each instance (i)
	for(int i=0; i<numInstances; i++){
	    double sum=0;
	    
	    // for each cluster (k)
	    for(int k=0; k<this.numClusters; k++){
		double d =  r.nextDouble(); 	
		origU[i][k] = d;
		U_k[i][k] = d;
		sum +=d;
	    }
	}
    }





    // Compute the centroids according to the equation in the paper.
    public void computeCentroids(){
	// Centroid(k) = sum over all instances (U_k)^2 * x 
	for(int k=0; k<numClusters; k++){ 	    
	    // Weighted mean with weights u squared. If every membership in column k is 0, firstTerm is
	    // 0 and the centroid becomes NaN.
	    for(int m=0; m<numSamples; m++){ 
		double secondTerm = 0.0;
		double firstTerm = 0.0;
		
		// across all instances	
		for(int i=0; i<numInstances; i++){  
		    double factor1 = U_k[i][k]*U_k[i][k]; // u^2 (k,i)
		    
		    firstTerm += factor1; // add all factor1
		    secondTerm +=  factor1 * x[i][m];
		}
		c_k_prime[k][m] = secondTerm / firstTerm;
	    }
	}
    }


    // compute membership (without GO slim clustering)
    // (Eucledian distance)
    public void computeMembership(){
	
	// for each data point
	for(int i=0; i<numInstances; i++){ // computing u (k,i)

	    // for each centroid 
	    for(int k=0; k<numClusters; k++){ // centroid of k
	
		// the distance of current point to each cluster 
		// Eucledian distance
		double distanceToK = 0.0;
		for(int m=0; m<numSamples; m++)
		    distanceToK += (x[i][m]-c_k_prime[k][m])*(x[i][m]-c_k_prime[k][m]);		    	
		// A point lying exactly on a centroid gives 1/0 = Infinity, and the ratio below becomes
		// NaN.
		double distanceK = 1.0 / (Math.sqrt(distanceToK));
		
		// summing over all clusters
		double sumDistance = 0.0;	    
		// sumDistance depends only on i, yet it is recomputed for every k.
		for(int j=0; j<numClusters; j++){
		    double distanceToJ = 0.0;
		    
		    // compute distance each data point to current cluster
		    for(int l=0; l<numSamples; l++) 
			distanceToJ += (x[i][l]-c_k_prime[j][l])*(x[i][l]-c_k_prime[j][l]);

		    // add up all clusters contribution for latter division purpose
		    sumDistance += 1.0 / (Math.sqrt(distanceToJ));
		} // for each cluster distance

		// For inverse distances 1 and 1/3 the shares are 0.75 and 0.25. This reads c_k_prime, so
		// it must follow computeCentroids of the same step.
		U_k_prime[i][k] = distanceK / sumDistance; // U means the next U (U_k), u is the current one
	    } // for each centriod
	} // for each data point 
    }


    // compute membership (with GO slim clustering)
    public void computeMembershipWithGO(){
	
	// compute membership value without GO slim clustering
	computeMembership(); 
       
	// multiplied with gene to GO membership value
	for(int i=0; i<numInstances; i++){ // computing u (k,i)

	    // for each cluster
	    for(int k=0; k<numClusters; k++){
		// Multiplying by origU biases each gene toward its annotated terms before the row is
		// renormalized.
		U_k_prime[i][k] *= origU[i][k]; // include the gene->GO membership value
	    }
	}

	// normalizing again
	for(int i=0; i<numInstances; i++){ // computing u (k,i)
	    double sumKJ=0;

	    // for each cluster
	    for(int k=0; k<numClusters; k++){
		sumKJ += U_k_prime[i][k];
	    }

	    // for each cluster
	    for(int k=0; k<numClusters; k++){
		U_k_prime[i][k] = U_k_prime[i][k]/sumKJ;
		
		// a zero sum gives NaN
		if(Double.isNaN(U_k_prime[i][k])) U_k_prime[i][k] = 0;
	    }
	}


    }


    // Compute validity
    // according to the validity formula in the paper.
    public void computeValidity(){

	// Eucledian distance again
	// compute compact(cluster i)
	double[] compact = new double[numClusters];
	double total_compact=0;
	// Compactness sums u squared times the squared distance to the cluster's own centroid.
	for(int i=0; i<numClusters; i++){
	    double distance=0;

	    // all instances
	    for(int j=0; j<numInstances; j++){
		double coeff = U_k_prime[j][i] * U_k_prime[j][i];
		
		double sqrSum=0;
		for(int k=0; k<numSamples; k++){
		//	Eucledian distance
		    sqrSum +=(x[j][k]-c_k_prime[i][k])*(x[j][k]-c_k_prime[i][k]); 

		}	
		distance +=coeff*sqrSum;
	    }
	    compact[i] = distance;

	    total_compact += distance; // all cluster's compact
	}

	// compute sep(cluster i): minimum squared distance between centroids
	double sep = 1000; // 1000 to make sure we can choose minimum from here.
	for(int i=0; i<numClusters; i++){
	    for(int j=i+1; j<numClusters; j++){
		double distance=0;
		for(int k=0; k<numSamples; k++){
		    // Eucledian distance
		    distance += (c_k_prime[i][k]-c_k_prime[j][k])*(c_k_prime[i][k]-c_k_prime[j][k]);
		}	
		
		if(distance < sep) 
		    sep = distance;
	    }	    
	}

	// Compute S
	double sValue = total_compact / (numInstances*sep);

	System.out.println(sValue + " " + sOptimal);
	pw.println(sValue + " " + sOptimal);
	pw.println("Iteration " + kIteration + " is complete....");
	pw.println();

	// this is used to keep a track of Centroid and membership Matrix
	// update the optimal cluster center and membership matrix
	// (row copies, so that later steps do not overwrite them)
	if(sValue < sOptimal || kIteration==0) { // kIteration==0 is to make the first S as the optimal

	    sOptimal = sValue;
	    stepOptimal = kIteration;
	    for(int k=0; k<numClusters; k++)	    	
		c_k_optimal[k] = c_k_prime[k].clone();


	    for(int i=0; i<numInstances; i++)	    	
		U_k_optimal[i] = U_k_prime[i].clone();

	}	    	

    }
    

    /**
     * Copying element by element keeps the current and next arrays distinct. Sharing references
     * would make the next step overwrite U_k while computing U_k_prime.
     */
    public void nextStep(){
	// Do (c_k, U_k) <= (c_k_prime, U_k_prime), copying element by element

	// for every cluster centroid (k)
	for(int k=0; k<numClusters; k++){	    
	    for(int m=0; m<numSamples; m++){ 
		c_k[k][m] = c_k_prime[k][m];
	    }
	}

	// for every instances (i)
	for(int i=0; i<numInstances; i++){ 
	    for(int k=0; k<numClusters; k++){
		U_k[i][k] = U_k_prime[i][k];
	    }
	}

	kIteration++;
    }



    /**
     * Prints U_k and c_k, which hold the last step copied by nextStep, not the optimal one.
     */
    public void printResults(){

	NumberFormat nf = NumberFormat.getInstance();
	System.out.println("Centroids");
	for(int k=0; k<numClusters; k++){
	    System.out.print("   Cluster "+k+": ");
	    for(int m=0; m<numSamples; m++){ 
		System.out.print(nf.format(c_k[k][m])+"\t");
	    }
	    System.out.println();
	}

	System.out.println("Memberships");
	for(int i=0; i<numInstances; i++){
	    System.out.print("   Instance "+i+": ");
	    for(int j=0; j<numClusters; j++){
		System.out.print(nf.format(U_k[i][j])+"\t");
	    }
	    System.out.println();
	}
    }


    public void printOptimal(){
	NumberFormat nf = NumberFormat.getInstance();

	pw.println("Centroids");
	for(int k=0; k<numClusters; k++){
	    pw.print("   Cluster "+k+": ");
	    for(int m=0; m<numSamples; m++){ 
		pw.print(nf.format(c_k_optimal[k][m])+"\t");
	    }
	    pw.println();
	}

	System.out.println("Memberships");
	for(int i=0; i<numInstances; i++){
  
	    String gene = (String) geneNames.get(i);
	    pw.print("   "+gene+"\t");

	    for(int j=0; j<numClusters; j++){
		pw.print(nf.format(U_k_optimal[i][j])+"\t");
	    }
	    pw.println();
	}

	pw.println("Reaches optimal cluster at iteration " + stepOptimal);
    }


 
    /**
     * Returns the index-th value of clusterMembership in enumeration order. Returns null for a
     * negative index or one at or past its size.
     */
    public ArrayList<Integer> getMergedClusterMembers(int index){

	Enumeration en = clusterMembership.elements();

	int i=-1;
	ArrayList memberList = null;
	while(en.hasMoreElements() && i!=index){ // use existing cluster list
	    i++;
	    if(i==index) 
		memberList = (ArrayList) en.nextElement();
	    else 
		en.nextElement(); // skip 
	}

	return memberList;
    }


    /**
     * Each gene goes to the column with its highest optimal membership, and ties keep the first
     * column. A row that is all zero or NaN is assigned nowhere, since neither is greater than 0.
     */
    public void printOptimalClusterGene(){

	pw.println("Hard clustering results.....");
	Hashtable optimalHardCluster = new Hashtable();

	// create empty members for each GO term
	for(int i=0; i<goClusters.size() ; i++){  
	    String goTerm = (String) goClusters.get(i);
	    optimalHardCluster.put(goTerm, new ArrayList()); 
	}

	// for each instance
	for(int i=0; i<numInstances; i++){
  
	    String gene = (String) geneNames.get(i);
	    
	    double optimalGene = 0.0;
	    int index=-1;

	    // for each cluster
	    for(int j=0; j<numClusters; j++){
	
		if(U_k_optimal[i][j]>optimalGene){
		    index = j;
		    optimalGene = U_k_optimal[i][j]; 
		} 
	    }	

	    if(index>-1){
		ArrayList geneMember = (ArrayList)optimalHardCluster.get(goClusters.get(index));
		geneMember.add(gene); 
	    }
	}

	for(int i=0; i<goClusters.size() ; i++){  
	    String goTerm = (String) goClusters.get(i);
	    ArrayList geneMember = (ArrayList)optimalHardCluster.get(goTerm);

	    pw.println();
	    pw.println(goTerm+"[#Members="+geneMember.size()+"]: ");
	    for(int j=0; j<geneMember.size(); j++){
		String gene = (String) geneMember.get(j);
		pw.print(gene + " ");
	    }
	    pw.println();
	}

    }


    /**
     * Soft assignment: a gene is listed under every term whose membership is strictly above
     * threshold, so it may appear under several terms or none.
     */
    public void printOptimalClusterGene(String outFilename, double threshold){

	try {

	    FileWriter fileWriter = new FileWriter(outFilename);
	    PrintWriter pwNew = new PrintWriter(fileWriter);

	    pwNew.println("Clustering results for memberships above "+threshold+" ["+sOptimal+"]");

	    optimalHardCluster = new Hashtable();
	    Hashtable membershipHash = new Hashtable();

	    // create empty members for each GO term
	    for(int i=0; i<goClusters.size() ; i++){  
		String goTerm = (String) goClusters.get(i);
		ArrayList member = new ArrayList();
		optimalHardCluster.put(goTerm, member); 
		ArrayList memberDegree = new ArrayList();
		membershipHash.put(goTerm, memberDegree); 
	    }

	    NumberFormat nf = NumberFormat.getInstance();

	    // for each gene
	    for(int i=0; i<numInstances; i++){
  
		String gene = (String) geneNames.get(i);
	    
		// for each cluster/GO term
		for(int j=0; j<numClusters; j++){
	
		    if(U_k_optimal[i][j]>threshold){
		
			// get the name of the cluster/GO term
			String goTerm = (String) goClusters.get(j);
		
			// get the member of that term
			ArrayList geneMember = (ArrayList)optimalHardCluster.get(goTerm);
			// Kept parallel to geneMember, so entry j of both lists refers to the same gene.
			ArrayList geneMemberDegree = (ArrayList)membershipHash.get(goTerm);

			// add gene to the list
			geneMember.add(gene); 
			geneMemberDegree.add(nf.format(U_k_optimal[i][j]));
		    }
		}	
	    }

	    for(int i=0; i<goClusters.size() ; i++){  
		String goTerm = (String) goClusters.get(i);
		ArrayList geneMember = (ArrayList)optimalHardCluster.get(goTerm);
		ArrayList geneMemberDegree = (ArrayList)membershipHash.get(goTerm);

		pwNew.println();
		pwNew.println(goTerm+"[#Members="+geneMember.size()+"]: ");
		for(int j=0; j<geneMember.size(); j++){
		    String gene = (String) geneMember.get(j);
		    pwNew.print(gene+" "+geneMemberDegree.get(j)+"\t");
		}
		pwNew.println();
	    }
		
	    pwNew.close();
	    
	} catch (IOException e) {
	    System.out.println(e);
	} 




    }


    public Hashtable getOptimalCluster(){
	return optimalHardCluster;
    }


    /**
     * Writes tab-separated centroid and membership tables from the optimal step. Sample j is read
     * from header column exp_start_col+j.
     */
    public void outputMapleTreeFormat(String outPrefix){
        String[] headers = gel.getColumnHeaders();
	int exp_start_col = gel.getExpStartCol();

        try{

	    // Centroids
            FileWriter fileWriter = new FileWriter(outPrefix+"_finalcentroids.fct");
            PrintWriter pwNew = new PrintWriter(fileWriter);

            pwNew.print("UID\tNAME\tGWEIGHT");
            for(int i = exp_start_col; i<headers.length; i++)
		pwNew.print("\t"+headers[i]);
	    pwNew.println();

	    for(int i=0; i<numClusters; i++){
		pwNew.print(i+"\t"+"Node "+i+"\t"+"1");

		for(int j =0; j<numSamples; j++){

			// Allow missing chip filtering, filter out some columns
			if(headers[exp_start_col+j].length()>0)
				pwNew.print("\t"+c_k_optimal[i][j]);
			else pwNew.print("\t"+"0");

		}

		pwNew.println();
	    }

            pwNew.close();


	    // Memberships

            fileWriter = new FileWriter(outPrefix+"_finalmemberships.mb");
            pwNew = new PrintWriter(fileWriter);

            pwNew.print("UID\tNAME\tGWEIGHT");

	    for(int i=0; i<numClusters; i++){
		pwNew.print("\tNode "+i);
            } 
	    pwNew.println();

            for(int i=0; i<numInstances; i++){


		String fullname = (String)geneNamesDesc.get(i); 

		// The UID is the text before the first space, with one leading double quote removed. For
		// example, "\"A1 desc" becomes A1.
		int index =  fullname.indexOf(" ");
		if(index==-1) index = fullname.length();
		String name = fullname.substring(0,index); //object name UID
		// drop a leading quote
		if((name.indexOf("\"")==0))
			name = name.substring(1);
			
		pwNew.print(name+"\t"+fullname+"\t"+"1");
		for(int j=0; j<numClusters; j++)
		    pwNew.print("\t"+U_k_optimal[i][j]);
            pwNew.println();
            }

            pwNew.close();

        } catch(IOException e){
            System.out.println(e);
        }
    }

    /**
     * Must come after all writes to pw. Files read later depend on this close to flush the output.
     */
    public void done(){
	pw.close();
    }


}
