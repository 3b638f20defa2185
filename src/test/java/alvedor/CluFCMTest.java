/*
 * Drives CluFCM's iteration by hand: an initialisation, then per step computeCentroids, a
 * membership update, computeValidity and nextStep, and finally done. The tests check that random
 * starts give membership rows summing to one with centroids on synthetic groups. They check that
 * GO-guided updates keep annotated genes in their term, and they check the exact start memberships
 * derived from evidence codes. They also check that the optimal step's centroids and memberships
 * are the ones kept.
 */
package alvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class CluFCMTest {

    static final String EVIDENCE = "./annotation/evidence_code.txt";

    /**
     * Each call builds a fresh CluFCM over the 12-gene yeast sample, writing to its own output
     * name.
     */
    CluFCM yeastFCM(String outFilename) {
        return new CluFCM(Samples.yeastPcl(), outFilename, EVIDENCE);
    }

    @Test
    public void randomStartGivesMembershipsSummingToOneAndCentroidsOnTheGroups() throws IOException {
        // 300 rows of two samples in three groups centred at 0, 3 and 6
        Random r = new Random(7);
        try (PrintWriter pw = new PrintWriter("groups.pcl")) {
            // PCL layout: a column header row, then an EWEIGHT row giving each sample weight 1.
            pw.println("ID\tNAME\tGWEIGHT\tx\ty");
            pw.println("EWEIGHT\t\t\t1\t1");
            for (int i = 0; i < 300; i++) {
                // i % 3 cycles the groups, so each holds 100 rows, with Gaussian noise of standard
                // deviation 0.5 on both coordinates.
                int centre = 3 * (i % 3);
                pw.println("G" + i + "\tG" + i + "\t1\t" + (centre + r.nextGaussian() / 2) + "\t" + (centre + r.nextGaussian() / 2));
            }
        }
        CluGeneExpList gel = new CluGeneExpList(Samples.yeastAnno("./annotation/gene_association.sgd"), 300, 2);
        gel.readGeneExpFile("groups.pcl");
        CluFCM fcm = new CluFCM(gel, "out-groups.pcl", EVIDENCE);
        // Starts from random memberships over three clusters.
        fcm.initializeU_rand(3);
        for (int step = 0; step < 20; step++) {
            fcm.computeCentroids();
            fcm.computeMembership();
            fcm.computeValidity();
            fcm.nextStep();
        }
        fcm.printResults();
        fcm.done();
        for (int i = 0; i < 300; i++) {
            double sum = 0;
            for (int k = 0; k < 3; k++) {
                assertFalse(Double.isNaN(fcm.U_k[i][k]));
                sum += fcm.U_k[i][k];
            }
            // Each row of U_k must be free of NaN and sum to 1 within 1e-9.
            assertEquals(1.0, sum, 1e-9);
        }
        double[] xs = {fcm.c_k[0][0], fcm.c_k[1][0], fcm.c_k[2][0]};
        // Cluster order after a random start is arbitrary, so the first coordinates are sorted
        // before being matched to 0, 3 and 6 within 0.5.
        Arrays.sort(xs);
        for (int k = 0; k < 3; k++)
            assertEquals(3.0 * k, xs[k], 0.5);
    }

    @Test
    public void goCountStartKeepsAnnotatedGenesMostlyInTheirTerm() {
        CluFCM fcm = yeastFCM("out-initializeU");
        fcm.initializeU(0.5);
        for (int step = 0; step < 20; step++) {
            fcm.computeCentroids();
            fcm.computeMembershipWithGO();
            fcm.computeValidity();
            fcm.nextStep();
        }
        fcm.done();
        String[][] geneTerm = {{"CDC28", "GO:0000278"}, {"RPL3", "GO:0006412"}, {"TEF1", "GO:0006412"},
                               {"HSP104", "GO:0006950"}, {"PMA1", "GO:0006810"}};
        for (String[] gt : geneTerm) {
            // The row comes from the gene's index in geneNames and the column from the term's
            // index in goClusters.
            double[] u = fcm.U_k[fcm.geneNames.indexOf(gt[0])];
            assertTrue(gt[0] + " " + Arrays.toString(u), u[fcm.goClusters.indexOf(gt[1])] > 0.5);
        }
    }

    @Test
    public void evidenceStartTakesTheHighestCodeOfTheTerm() throws IOException {
        CluFCM fcm = yeastFCM("out-eviCode");
        fcm.initializeU_eviCode(0.5, 0.4);
        fcm.done();
        int mitotic = fcm.goClusters.indexOf("GO:0000278");
        int translation = fcm.goClusters.indexOf("GO:0006412");
        // CLN1: IGI (0.9) and ISS (0.7); CDC28: IMP (1.0) and TAS (0.8); membership p - alpha (p - minMemValue)
        double[] cln1 = fcm.origU[fcm.geneNames.indexOf("CLN1")];
        // Worked numbers: CLN1 takes IGI, giving 0.9 - 0.5 × 0.5 = 0.65. A term it lacks gets
        // alpha × minMemValue = 0.5 × 0.4 = 0.2, and CDC28 gets 1.0 - 0.5 × 0.6 = 0.7.
        assertEquals(0.9 - 0.5 * (0.9 - 0.4), cln1[mitotic], 1e-12);
        assertEquals(0.5 * 0.4, cln1[translation], 1e-12);
        assertEquals(1.0 - 0.5 * (1.0 - 0.4), fcm.origU[fcm.geneNames.indexOf("CDC28")][mitotic], 1e-12);
        // YAR010C has no code for the mitotic term, so it gets the floor value 0.2.
        assertEquals(0.5 * 0.4, fcm.origU[fcm.geneNames.indexOf("YAR010C")][mitotic], 1e-12);

        // a code missing from the evidence file counts as no evidence: CLB2 has only TAS
        Files.writeString(Path.of("evidence-noTAS.txt"), Samples.read(EVIDENCE).replace("TAS\t0.8\n", ""));
        // Same sample, but the evidence table now lacks the TAS line.
        fcm = new CluFCM(Samples.yeastPcl(), "out-noTAS", "evidence-noTAS.txt");
        fcm.initializeU_eviCode(0.5, 0.4);
        fcm.done();
        assertEquals(0.5 * 0.4, fcm.origU[fcm.geneNames.indexOf("CLB2")][mitotic], 1e-12);
        // CDC28 keeps 0.7 because its highest code, IMP, is still listed.
        assertEquals(1.0 - 0.5 * (1.0 - 0.4), fcm.origU[fcm.geneNames.indexOf("CDC28")][mitotic], 1e-12);
    }

    @Test
    public void optimalKeepsTheCentroidsAndMembershipsOfItsStep() {
        CluFCM fcm = yeastFCM("out-optimal");
        fcm.initializeU_eviCode(0.5, 0.4);
        double[][] c = null, u = null;
        for (int step = 0; step < 20; step++) {
            fcm.computeCentroids();
            fcm.computeMembershipWithGO();
            fcm.computeValidity();
            // Snapshots are taken at each step that computeValidity marks as optimal.
            if (fcm.stepOptimal == step) {
                // Rows are cloned so that later steps cannot alter the snapshot.
                c = Arrays.stream(fcm.c_k_prime).map(double[]::clone).toArray(double[][]::new);
                u = Arrays.stream(fcm.U_k_prime).map(double[]::clone).toArray(double[][]::new);
            }
            fcm.nextStep();
        }
        fcm.done();
        assertEquals(1, fcm.stepOptimal);
        assertTrue(Arrays.deepEquals(c, fcm.c_k_optimal));
        assertTrue(Arrays.deepEquals(u, fcm.U_k_optimal));
    }
}
