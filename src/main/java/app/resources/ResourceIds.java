/*
 * Keeps two kinds of lookup data as public static fields, so any class can read them without an
 * instance: small int values and arrays of large int constants. The int fields take their values
 * from their own initializers, or 0 where none is written. The single static block fills the
 * arrays when the JVM initializes the class, which happens on the first read or write of any of
 * these fields. A reader takes an array and uses one of the ints as a position in it. Nothing in
 * this class says which int goes with which array, so callers keep that pairing. No field is
 * final, so an assignment anywhere in the program changes the value that every later reader sees.
 */
package app.resources;

/**
 * Being abstract, the class cannot be created with new; every member is static, so an instance
 * would hold no state anyway.
 */
public abstract class ResourceIds {
    /**
     * The int fields are ordered by name, not by value, and their values run from 0 to 73. An int
     * used as a position needs an array at least one element longer than its value: ID_e8 = 73
     * fits only an array of 74 or more elements. Many fields hold the same number, and two such
     * fields select the same position in any one array.
     */
    public static int ID_A = 6;
    public static int ID_A3 = 3;
    /**
     * This field has no initializer, so Java sets it to 0. Used as a position, it picks the first
     * element, and on an empty array such as STYLEABLE_d it still throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int ID_A5;
    public static int ID_A6 = 5;
    /**
     * ID_A7 = 41 starts a run that climbs by one per letter through ID_U7 = 61. The lowercase
     * ID_a7 to ID_z7 fields cover 15 to 40 just below it, so ID_z7 = 40 and ID_A7 = 41 are
     * neighbours in value even though they sit far apart in name order.
     */
    public static int ID_A7 = 41;
    public static int ID_B = 7;
    public static int ID_B0;
    public static int ID_B2;
    public static int ID_B3 = 4;
    /**
     * ID_B5 = 1 starts a run that goes up by one through ID_J5 = 9. A second run restarts at 1
     * with ID_U5, after ID_T5 is left at 0.
     */
    public static int ID_B5 = 1;
    public static int ID_B6 = 6;
    public static int ID_B7 = 42;
    public static int ID_C = 8;
    /**
     * ID_C0 and ID_C2 both equal 1, and each ID_?0 and ID_?2 pair from C to R holds the same
     * number; for example, ID_R0 and ID_R2 are both 16. Either field of a pair gives the same
     * position, so changing one without the other makes them diverge.
     */
    public static int ID_C0 = 1;
    public static int ID_C2 = 1;
    public static int ID_C3 = 6;
    public static int ID_C5 = 2;
    public static int ID_C6 = 7;
    public static int ID_C7 = 43;
    public static int ID_D = 9;
    public static int ID_D0 = 2;
    public static int ID_D2 = 2;
    public static int ID_D3 = 7;
    public static int ID_D5 = 3;
    public static int ID_D6 = 8;
    public static int ID_D7 = 44;
    public static int ID_E = 10;
    public static int ID_E0 = 3;
    public static int ID_E2 = 3;
    public static int ID_E3 = 8;
    public static int ID_E4;
    public static int ID_E5 = 4;
    public static int ID_E6 = 9;
    public static int ID_E7 = 45;
    public static int ID_F = 11;
    public static int ID_F0 = 4;
    public static int ID_F2 = 4;
    public static int ID_F3 = 9;
    public static int ID_F5 = 5;
    public static int ID_F6 = 10;
    public static int ID_F7 = 46;
    public static int ID_G = 12;
    public static int ID_G0 = 5;
    public static int ID_G2 = 5;
    public static int ID_G3 = 10;
    public static int ID_G5 = 6;
    /**
     * ID_G6 = 12 steps over 11 after ID_F6 = 10, and ID_H6 = 14 steps over 13. Values in this
     * column therefore cannot be worked out by counting letters.
     */
    public static int ID_G6 = 12;
    public static int ID_G7 = 47;
    public static int ID_H = 13;
    public static int ID_H0 = 6;
    public static int ID_H2 = 6;
    public static int ID_H5 = 7;
    public static int ID_H6 = 14;
    public static int ID_H7 = 48;
    public static int ID_I = 14;
    public static int ID_I0 = 7;
    public static int ID_I2 = 7;
    public static int ID_I4;
    public static int ID_I5 = 8;
    public static int ID_I7 = 49;
    public static int ID_J = 15;
    public static int ID_J0 = 8;
    public static int ID_J2 = 8;
    /**
     * ID_J4 = 1 starts a run up to ID_R4 = 9, with ID_I4 just before it left at 0. The column
     * restarts at ID_U4 = 2, and ID_a4 is again 0.
     */
    public static int ID_J4 = 1;
    public static int ID_J5 = 9;
    public static int ID_J6;
    public static int ID_J7 = 50;
    public static int ID_K = 16;
    public static int ID_K0 = 9;
    public static int ID_K2 = 9;
    public static int ID_K3;
    public static int ID_K4 = 2;
    public static int ID_K7 = 51;
    public static int ID_L = 17;
    public static int ID_L0 = 10;
    public static int ID_L2 = 10;
    public static int ID_L3 = 1;
    public static int ID_L4 = 3;
    public static int ID_L6;
    public static int ID_L7 = 52;
    public static int ID_M = 18;
    public static int ID_M0 = 11;
    public static int ID_M2 = 11;
    public static int ID_M4 = 4;
    public static int ID_M6 = 1;
    public static int ID_M7 = 53;
    public static int ID_N = 19;
    public static int ID_N0 = 12;
    public static int ID_N2 = 12;
    public static int ID_N3;
    public static int ID_N4 = 5;
    public static int ID_N6 = 2;
    public static int ID_N7 = 54;
    public static int ID_O = 20;
    public static int ID_O0 = 13;
    public static int ID_O1;
    public static int ID_O2 = 13;
    public static int ID_O3 = 1;
    public static int ID_O4 = 6;
    public static int ID_O6 = 3;
    public static int ID_O7 = 55;
    public static int ID_P = 21;
    public static int ID_P0 = 14;
    public static int ID_P1 = 1;
    public static int ID_P2 = 14;
    public static int ID_P4 = 7;
    public static int ID_P6 = 4;
    public static int ID_P7 = 56;
    public static int ID_Q = 22;
    public static int ID_Q0 = 15;
    public static int ID_Q2 = 15;
    public static int ID_Q4 = 8;
    public static int ID_Q6 = 5;
    public static int ID_Q7 = 57;
    public static int ID_R = 23;
    public static int ID_R0 = 16;
    public static int ID_R2 = 16;
    public static int ID_R3;
    public static int ID_R4 = 9;
    public static int ID_R6 = 6;
    public static int ID_R7 = 58;
    public static int ID_S = 24;
    public static int ID_S0 = 17;
    public static int ID_S1;
    /**
     * ID_S2 = 19 breaks the equal-pair pattern, since ID_S0 is 17. From here the suffix-2 fields
     * run two ahead of the suffix-0 ones: ID_T2 = 20 against ID_T0 = 18, and ID_U2 = 21 against
     * ID_U0 = 19.
     */
    public static int ID_S2 = 19;
    public static int ID_S3 = 1;
    public static int ID_S6 = 7;
    public static int ID_S7 = 59;
    public static int ID_T = 25;
    public static int ID_T0 = 18;
    public static int ID_T2 = 20;
    public static int ID_T3 = 2;
    public static int ID_T5;
    public static int ID_T6 = 8;
    public static int ID_T7 = 60;
    public static int ID_U = 26;
    public static int ID_U0 = 19;
    public static int ID_U2 = 21;
    public static int ID_U4 = 2;
    public static int ID_U5 = 1;
    public static int ID_U6 = 9;
    public static int ID_U7 = 61;
    public static int ID_V0 = 20;
    public static int ID_V3;
    public static int ID_V4 = 3;
    public static int ID_V5 = 2;
    public static int ID_V6 = 10;
    /**
     * ID_V7 = 64 jumps over 62 and 63 after ID_U7 = 61. The run then continues by one to ID_Z7 =
     * 68 and goes on through ID_a8 = 69 to ID_e8 = 73, the largest value among the int fields.
     */
    public static int ID_V7 = 64;
    public static int ID_W0 = 21;
    public static int ID_W2;
    public static int ID_W3 = 1;
    public static int ID_W4 = 4;
    public static int ID_W5 = 3;
    public static int ID_W6 = 11;
    public static int ID_W7 = 65;
    public static int ID_X0 = 22;
    public static int ID_X1;
    public static int ID_X2 = 1;
    public static int ID_X3 = 2;
    public static int ID_X4 = 5;
    public static int ID_X5 = 4;
    public static int ID_X6 = 12;
    public static int ID_X7 = 66;
    public static int ID_Y0 = 23;
    public static int ID_Y1 = 1;
    public static int ID_Y2 = 2;
    public static int ID_Y4 = 6;
    public static int ID_Y5 = 5;
    public static int ID_Y6 = 13;
    public static int ID_Y7 = 67;
    /**
     * ID_Z has no initializer, so it reads as 0. The plain single-letter fields from ID_A = 6 to
     * ID_U = 26 climb by one.
     */
    public static int ID_Z;
    public static int ID_Z0 = 24;
    public static int ID_Z1 = 2;
    public static int ID_Z2 = 3;
    public static int ID_Z5 = 6;
    public static int ID_Z6 = 14;
    public static int ID_Z7 = 68;
    /**
     * ID_a0 = 1 restarts the suffix-0 column at 1, while ID_a1 = 25 picks up right after ID_Z0 =
     * 24. The two columns look alike by name but hold different ranges of numbers.
     */
    public static int ID_a0 = 1;
    public static int ID_a1 = 25;
    public static int ID_a4;
    public static int ID_a5;
    public static int ID_a6 = 7;
    public static int ID_a7 = 15;
    public static int ID_a8 = 69;
    public static int ID_b0 = 2;
    public static int ID_b1 = 26;
    public static int ID_b3 = 1;
    public static int ID_b4 = 1;
    public static int ID_b5 = 2;
    public static int ID_b6 = 8;
    public static int ID_b7 = 16;
    public static int ID_b8 = 70;
    public static int ID_c0 = 3;
    public static int ID_c1 = 27;
    public static int ID_c3 = 2;
    public static int ID_c4 = 2;
    public static int ID_c5 = 3;
    public static int ID_c6 = 9;
    public static int ID_c7 = 17;
    public static int ID_c8 = 71;
    public static int ID_d0 = 4;
    public static int ID_d1 = 28;
    public static int ID_d3 = 3;
    public static int ID_d4 = 3;
    public static int ID_d5 = 4;
    public static int ID_d6 = 10;
    public static int ID_d7 = 18;
    public static int ID_d8 = 72;
    public static int ID_e0 = 5;
    public static int ID_e1 = 29;
    public static int ID_e3 = 4;
    public static int ID_e4 = 4;
    public static int ID_e5 = 5;
    public static int ID_e6 = 11;
    public static int ID_e7 = 19;
    public static int ID_e8 = 73;
    public static int ID_f0 = 6;
    public static int ID_f1 = 30;
    public static int ID_f3 = 5;
    public static int ID_f5 = 6;
    public static int ID_f6 = 12;
    public static int ID_f7 = 20;
    public static int ID_g0 = 7;
    public static int ID_g1 = 31;
    public static int ID_g3 = 7;
    public static int ID_g5 = 7;
    public static int ID_g6 = 13;
    public static int ID_g7 = 21;
    public static int ID_g8;
    public static int ID_h0 = 8;
    public static int ID_h1 = 32;
    public static int ID_h3 = 8;
    public static int ID_h5 = 8;
    public static int ID_h6 = 14;
    public static int ID_h7 = 22;
    /**
     * ID_h8 = 1 begins a short run to ID_i8 = 2, apart from the 69 to 73 run of ID_a8 to ID_e8.
     * ID_m8 to ID_s8 start again at 1 and reach 7.
     */
    public static int ID_h8 = 1;
    public static int ID_i0 = 9;
    public static int ID_i1 = 33;
    public static int ID_i3 = 9;
    public static int ID_i5 = 9;
    public static int ID_i6 = 15;
    public static int ID_i7 = 23;
    public static int ID_i8 = 2;
    public static int ID_j0 = 10;
    public static int ID_j1 = 34;
    public static int ID_j3 = 10;
    public static int ID_j5 = 10;
    public static int ID_j6 = 16;
    public static int ID_j7 = 24;
    public static int ID_k0 = 11;
    public static int ID_k1 = 35;
    public static int ID_k5 = 11;
    public static int ID_k6 = 17;
    public static int ID_k7 = 25;
    public static int ID_l0 = 12;
    public static int ID_l1 = 36;
    public static int ID_l3;
    public static int ID_l5 = 12;
    public static int ID_l6 = 18;
    public static int ID_l7 = 26;
    public static int ID_l8;
    public static int ID_m0 = 13;
    public static int ID_m1 = 37;
    public static int ID_m3 = 1;
    public static int ID_m5 = 13;
    public static int ID_m6 = 19;
    public static int ID_m7 = 27;
    public static int ID_m8 = 1;
    public static int ID_n0 = 14;
    /**
     * ID_n1 = 39 skips 38, which would follow ID_m1 = 37. The same kind of gap appears at ID_v0 =
     * 23 after ID_u0 = 21.
     */
    public static int ID_n1 = 39;
    public static int ID_n3 = 2;
    public static int ID_n5 = 14;
    public static int ID_n6 = 20;
    public static int ID_n7 = 28;
    public static int ID_n8 = 2;
    public static int ID_o0 = 15;
    public static int ID_o1 = 40;
    public static int ID_o3 = 3;
    public static int ID_o5 = 15;
    public static int ID_o6 = 21;
    public static int ID_o7 = 29;
    public static int ID_o8 = 3;
    public static int ID_p0 = 16;
    public static int ID_p1 = 41;
    public static int ID_p3 = 4;
    public static int ID_p5 = 16;
    public static int ID_p6 = 22;
    public static int ID_p7 = 30;
    public static int ID_p8 = 4;
    public static int ID_q0 = 17;
    public static int ID_q3 = 5;
    public static int ID_q5 = 17;
    public static int ID_q6 = 23;
    public static int ID_q7 = 31;
    public static int ID_q8 = 5;
    public static int ID_r0 = 18;
    public static int ID_r3 = 6;
    public static int ID_r5 = 18;
    public static int ID_r6 = 24;
    public static int ID_r7 = 32;
    public static int ID_r8 = 6;
    public static int ID_s0 = 19;
    public static int ID_s3 = 7;
    public static int ID_s5 = 19;
    public static int ID_s6 = 25;
    public static int ID_s7 = 33;
    public static int ID_s8 = 7;
    public static int ID_t0 = 20;
    public static int ID_t1;
    public static int ID_t2;
    public static int ID_t3 = 8;
    public static int ID_t5 = 20;
    public static int ID_t6 = 26;
    public static int ID_t7 = 34;
    /**
     * ID_u has no initializer, so it is 0, and ID_v through ID_z follow as 1 to 5. Together with
     * ID_A = 6 onward they form one climbing sequence split across the name order.
     */
    public static int ID_u;
    public static int ID_u0 = 21;
    public static int ID_u1 = 1;
    public static int ID_u2 = 1;
    public static int ID_u3 = 9;
    public static int ID_u5 = 21;
    public static int ID_u7 = 35;
    public static int ID_v = 1;
    public static int ID_v0 = 23;
    public static int ID_v2 = 2;
    public static int ID_v5 = 22;
    public static int ID_v6;
    public static int ID_v7 = 36;
    public static int ID_w = 2;
    public static int ID_w1;
    public static int ID_w2 = 3;
    public static int ID_w5 = 23;
    public static int ID_w6 = 1;
    public static int ID_w7 = 37;
    public static int ID_x = 3;
    public static int ID_x1 = 1;
    public static int ID_x2 = 4;
    public static int ID_x3;
    public static int ID_x5 = 24;
    public static int ID_x6 = 2;
    public static int ID_x7 = 38;
    public static int ID_y = 4;
    public static int ID_y1 = 2;
    public static int ID_y2 = 5;
    public static int ID_y3 = 1;
    public static int ID_y4;
    public static int ID_y6 = 3;
    public static int ID_y7 = 39;
    public static int ID_z = 5;
    public static int ID_z2 = 6;
    public static int ID_z3 = 2;
    public static int ID_z6 = 4;
    public static int ID_z7 = 40;
    // Attribute id sets; the int fields above are indices into these.
    public static int[] STYLEABLE_a;
    /**
     * Each array field here stays null until the static block assigns it. Code that ran during
     * this class's own initialization before that block would still see null.
     */
    public static int[] STYLEABLE_b;
    public static int[] STYLEABLE_c;
    public static int[] STYLEABLE_d;
    public static int[] STYLEABLE_e;
    public static int[] STYLEABLE_f;
    public static int[] STYLEABLE_g;
    public static int[] STYLEABLE_h;
    public static int[] STYLEABLE_i;
    public static int[] STYLEABLE_j;
    public static int[] STYLEABLE_k;
    public static int[] STYLEABLE_l;
    public static int[] STYLEABLE_m;
    public static int[] STYLEABLE_n;
    public static int[] STYLEABLE_o;
    public static int[] STYLEABLE_p;
    public static int[] STYLEABLE_q;
    public static int[] STYLEABLE_r;
    public static int[] STYLEABLE_s;
    public static int[] STYLEABLE_t;
    public static int[] STYLEABLE_V;
    public static int[] STYLEABLE_W;
    public static int[] STYLEABLE_X;
    public static int[] STYLEABLE_Y;
    public static int[] STYLEABLE_w0;
    public static int[] STYLEABLE_x0;
    public static int[] STYLEABLE_y0;
    public static int[] STYLEABLE_z0;
    public static int[] STYLEABLE_A0;
    public static int[] STYLEABLE_q1;
    public static int[] STYLEABLE_r1;
    public static int[] STYLEABLE_s1;
    public static int[] STYLEABLE_v1;
    public static int[] STYLEABLE_z1;
    public static int[] STYLEABLE_A1;
    public static int[] STYLEABLE_B1;
    public static int[] STYLEABLE_C1;
    public static int[] STYLEABLE_D1;
    public static int[] STYLEABLE_E1;
    public static int[] STYLEABLE_F1;
    public static int[] STYLEABLE_G1;
    public static int[] STYLEABLE_H1;
    public static int[] STYLEABLE_I1;
    public static int[] STYLEABLE_J1;
    public static int[] STYLEABLE_K1;
    public static int[] STYLEABLE_L1;
    public static int[] STYLEABLE_M1;
    public static int[] STYLEABLE_N1;
    public static int[] STYLEABLE_Q1;
    public static int[] STYLEABLE_R1;
    public static int[] STYLEABLE_T1;
    public static int[] STYLEABLE_U1;
    public static int[] STYLEABLE_V1;
    public static int[] STYLEABLE_W1;
    public static int[] STYLEABLE_a2;
    public static int[] STYLEABLE_b2;
    public static int[] STYLEABLE_c2;
    public static int[] STYLEABLE_d2;
    public static int[] STYLEABLE_e2;
    public static int[] STYLEABLE_f2;
    public static int[] STYLEABLE_g2;
    public static int[] STYLEABLE_h2;
    public static int[] STYLEABLE_i2;
    public static int[] STYLEABLE_j2;
    public static int[] STYLEABLE_k2;
    public static int[] STYLEABLE_l2;
    public static int[] STYLEABLE_m2;
    public static int[] STYLEABLE_n2;
    public static int[] STYLEABLE_o2;
    public static int[] STYLEABLE_p2;
    public static int[] STYLEABLE_q2;
    public static int[] STYLEABLE_r2;
    public static int[] STYLEABLE_s2;
    public static int[] STYLEABLE_A2;
    public static int[] STYLEABLE_V2;
    public static int[] STYLEABLE_a3;
    public static int[] STYLEABLE_k3;
    public static int[] STYLEABLE_v3;
    public static int[] STYLEABLE_w3;
    public static int[] STYLEABLE_H3;
    public static int[] STYLEABLE_I3;
    public static int[] STYLEABLE_J3;
    public static int[] STYLEABLE_M3;
    public static int[] STYLEABLE_P3;
    public static int[] STYLEABLE_Q3;
    public static int[] STYLEABLE_U3;
    public static int[] STYLEABLE_Y3;
    public static int[] STYLEABLE_Z3;
    public static int[] STYLEABLE_f4;
    public static int[] STYLEABLE_g4;
    public static int[] STYLEABLE_h4;
    public static int[] STYLEABLE_i4;
    public static int[] STYLEABLE_j4;
    public static int[] STYLEABLE_k4;
    public static int[] STYLEABLE_l4;
    public static int[] STYLEABLE_m4;
    public static int[] STYLEABLE_n4;
    public static int[] STYLEABLE_o4;
    public static int[] STYLEABLE_p4;
    public static int[] STYLEABLE_q4;
    public static int[] STYLEABLE_r4;
    public static int[] STYLEABLE_s4;
    public static int[] STYLEABLE_t4;
    public static int[] STYLEABLE_u4;
    public static int[] STYLEABLE_v4;
    public static int[] STYLEABLE_w4;
    public static int[] STYLEABLE_x4;
    public static int[] STYLEABLE_z4;
    public static int[] STYLEABLE_A4;
    public static int[] STYLEABLE_B4;
    public static int[] STYLEABLE_C4;
    public static int[] STYLEABLE_D4;
    public static int[] STYLEABLE_F4;
    public static int[] STYLEABLE_G4;
    public static int[] STYLEABLE_H4;
    public static int[] STYLEABLE_S4;
    public static int[] STYLEABLE_T4;
    public static int[] STYLEABLE_Z4;
    public static int[] STYLEABLE_y5;
    public static int[] STYLEABLE_z5;
    public static int[] STYLEABLE_K5;
    public static int[] STYLEABLE_L5;
    public static int[] STYLEABLE_M5;
    public static int[] STYLEABLE_N5;
    public static int[] STYLEABLE_O5;
    public static int[] STYLEABLE_P5;
    public static int[] STYLEABLE_Q5;
    public static int[] STYLEABLE_R5;
    public static int[] STYLEABLE_S5;
    public static int[] STYLEABLE_u6;
    public static int[] STYLEABLE_I6;
    public static int[] STYLEABLE_K6;
    public static int[] STYLEABLE_f8;
    public static int[] STYLEABLE_j8;
    public static int[] STYLEABLE_k8;
    public static int[] STYLEABLE_t8;
    public static int[] STYLEABLE_u8;
    public static int[] STYLEABLE_v8;
    public static int[] STYLEABLE_w8;
    public static int[] STYLEABLE_x8;
    public static int[] STYLEABLE_y8;
    public static int[] STYLEABLE_z8;

    static {
        // The static block runs once, when the class is initialized, and the JVM holds other
        // threads back until it finishes, so readers on any thread see the arrays already built.
        // STYLEABLE_a gets 29 values in ascending order, so positions 0 to 28 are valid. Index 5,
        // for example, gives 2130968972.
        STYLEABLE_a = new int[] { 2130968714, 2130968721, 2130968722, 2130968970, 2130968971, 2130968972, 2130968973,
                2130968974, 2130968975, 2130969016, 2130969047, 2130969048, 2130969082, 2130969208, 2130969216, 2130969222,
                2130969223, 2130969227, 2130969250, 2130969276, 2130969409, 2130969564, 2130969632, 2130969651, 2130969652,
                2130969808, 2130969812, 2130969952, 2130969966 };
        // This array has one element, so only position 0 is valid. Any field holding 1 or more
        // that is used here throws ArrayIndexOutOfBoundsException.
        STYLEABLE_b = new int[] { 16842931 };
        STYLEABLE_c = new int[] { 16843071 };
        // Length 0: every index, including a field left at 0, throws
        // ArrayIndexOutOfBoundsException, and a loop over the array runs zero times.
        STYLEABLE_d = new int[0];
        // Six values, five of which also appear in STYLEABLE_a: 2130968714, 2130968721,
        // 2130969208, 2130969812 and 2130969966. Only 2130968883 is its own. The two arrays are
        // separate objects, so changing an element of one leaves the other as it is.
        STYLEABLE_e = new int[] { 2130968714, 2130968721, 2130968883, 2130969208, 2130969812, 2130969966 };
        STYLEABLE_f = new int[] { 2130969113, 2130969256 };
        // Eight values, one from the smaller range first and seven from the larger range after it,
        // so positions 0 to 7 are valid.
        STYLEABLE_g = new int[] { 16842994, 2130968789, 2130968792, 2130969398, 2130969399, 2130969559, 2130969745,
                2130969753 };
        // Holds the same six values in the same order as STYLEABLE_M5, but as its own array, so a
        // write into one does not show up in the other.
        STYLEABLE_h = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        STYLEABLE_i = new int[] { 16842960, 16843161 };
        // Four values. The first, 16843161, is also the second value of STYLEABLE_i and the only
        // value of STYLEABLE_N5.
        STYLEABLE_j = new int[] { 16843161, 16843849, 16843850, 16843851 };
        // Nine values: three from the smaller range, then six from the larger, including the
        // consecutive 2130969387 to 2130969389.
        STYLEABLE_k = new int[] { 16842964, 16843919, 16844096, 2130969082, 2130969114, 2130969387, 2130969388,
                2130969389, 2130969798 };
        STYLEABLE_l = new int[] { 2130969789, 2130969790, 2130969794, 2130969795 };
        STYLEABLE_m = new int[] { 2130969383, 2130969384, 2130969385 };
        // Also empty, like STYLEABLE_d. Each new int[0] creates its own object, so the two are
        // distinct arrays even though both have length 0.
        STYLEABLE_n = new int[0];
        STYLEABLE_o = new int[] { 16843033, 2130969778, 2130969949, 2130969950 };
        STYLEABLE_p = new int[] { 16843074, 2130969943, 2130969944, 2130969945 };
        STYLEABLE_q = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
        // 22 values. Its last four, 2130969185, 2130969194, 2130969861 and 2130969916, also close
        // STYLEABLE_u6 in the same order, though at different positions because the two heads
        // differ in length.
        STYLEABLE_r = new int[] { 16842804, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130969060,
                2130969061, 2130969062, 2130969063, 2130969065, 2130969066, 2130969067, 2130969068, 2130969086, 2130969148,
                2130969185, 2130969194, 2130969309, 2130969391, 2130969861, 2130969916 };
        // 127 values, so positions 0 to 126 are valid. The larger-range run near the start is
        // dense but has gaps: 2130968592 is absent between 2130968591 and 2130968593, and that
        // value appears in STYLEABLE_g4 instead.
        STYLEABLE_s = new int[] { 16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
                2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611,
                2130968617, 2130968663, 2130968664, 2130968665, 2130968666, 2130968705, 2130968762, 2130968781, 2130968782,
                2130968783, 2130968784, 2130968785, 2130968794, 2130968795, 2130968824, 2130968835, 2130968896, 2130968897,
                2130968898, 2130968900, 2130968901, 2130968902, 2130968903, 2130968928, 2130968930, 2130968952, 2130968985,
                2130969038, 2130969043, 2130969044, 2130969050, 2130969055, 2130969073, 2130969074, 2130969078, 2130969079,
                2130969081, 2130969222, 2130969244, 2130969394, 2130969395, 2130969396, 2130969397, 2130969400, 2130969401,
                2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969603, 2130969604,
                2130969605, 2130969631, 2130969633, 2130969660, 2130969662, 2130969663, 2130969664, 2130969690, 2130969695,
                2130969697, 2130969698, 2130969766, 2130969767, 2130969824, 2130969884, 2130969886, 2130969887, 2130969888,
                2130969890, 2130969891, 2130969892, 2130969893, 2130969904, 2130969905, 2130969969, 2130969970, 2130969972,
                2130969973, 2130970013, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033, 2130970034, 2130970035,
                2130970036, 2130970037, 2130970038 };
        // 27 values at positions 0 to 26. It contains a dense run from 2130968725 to 2130968741
        // that leaves out only 2130968730.
        STYLEABLE_t = new int[] { 2130968703, 2130968715, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729,
                2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739,
                2130968740, 2130968741, 2130969224, 2130969225, 2130969308, 2130969487, 2130969491, 2130969578, 2130969580,
                2130970011, 2130970012 };
        // Nine values, beginning with 16843065 from the smaller range and followed by eight larger
        // ones.
        STYLEABLE_V = new int[] { 16843065, 2130969213, 2130969251, 2130969502, 2130969737, 2130969739, 2130969981,
                2130969984, 2130969989 };
        // 17 values at positions 0 to 16, all from the larger range. 2130969132 to 2130969138 form
        // an unbroken run of seven.
        STYLEABLE_W = new int[] { 2130968622, 2130968723, 2130969082, 2130969132, 2130969133, 2130969134, 2130969135,
                2130969136, 2130969137, 2130969138, 2130969217, 2130969496, 2130969563, 2130969594, 2130969596, 2130969597,
                2130969674 };
        STYLEABLE_X = new int[] { 16843072, 2130968958, 2130969270, 2130969703, 2130969711 };
        // 24 values. It begins with the same five values as STYLEABLE_T4 (16843039, 16843040,
        // 16843840, 2130968723, 2130968748), so positions 0 to 4 agree between the two, and after
        // that they differ.
        STYLEABLE_Y = new int[] { 16843039, 16843040, 16843840, 2130968723, 2130968748, 2130968749, 2130968750,
                2130968751, 2130968752, 2130968754, 2130968755, 2130968756, 2130968757, 2130969202, 2130969434, 2130969435,
                2130969436, 2130969594, 2130969596, 2130969597, 2130969601, 2130969703, 2130969711, 2130969736 };
        STYLEABLE_w0 = new int[] { 2130968673 };
        // Two values: 2130969659 at position 0 and 2130969734 at position 1.
        STYLEABLE_x0 = new int[] { 2130969659, 2130969734 };
        STYLEABLE_y0 = new int[] { 16843071, 16843072, 2130968799, 2130968800, 2130968801, 2130968803, 2130968804,
                2130968805, 2130968976, 2130968977, 2130968979, 2130968980, 2130968982 };
        STYLEABLE_z0 = new int[] { 16843016, 2130968821, 2130968822, 2130968823 };
        // 42 values: seven from the smaller range, then 35 from the larger. Three more values
        // follow the adjacent pair 2130969703 and 2130969711.
        STYLEABLE_A0 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968827,
                2130968828, 2130968832, 2130968833, 2130968836, 2130968837, 2130968838, 2130968840, 2130968841, 2130968842,
                2130968843, 2130968844, 2130968845, 2130968846, 2130968851, 2130968852, 2130968853, 2130968855, 2130968876,
                2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130969100, 2130969214, 2130969229,
                2130969235, 2130969676, 2130969703, 2130969711, 2130969741, 2130969906, 2130969921 };
        // Seven values, all from the larger range, with 2130968847 to 2130968849 consecutive.
        STYLEABLE_q1 = new int[] { 2130968826, 2130968847, 2130968848, 2130968849, 2130969699, 2130969754, 2130969756 };
        STYLEABLE_r1 = new int[] { 2130969252, 2130969254, 2130969255 };
        STYLEABLE_s1 = new int[] { 2130968872, 2130968875 };
        STYLEABLE_v1 = new int[] { 2130968873, 2130969465, 2130969700 };
        STYLEABLE_z1 = new int[] { 2130968887, 2130968888, 2130968889, 2130968983, 2130969116, 2130969117, 2130969118,
                2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969131, 2130969196, 2130969490, 2130969684,
                2130969686, 2130969799, 2130969952, 2130969954, 2130969955, 2130969962, 2130969965, 2130969968 };
        STYLEABLE_A1 = new int[] { 2130969320, 2130969321 };
        STYLEABLE_B1 = new int[] { 16843173, 16843551, 16844359, 2130968674, 2130969303 };
        STYLEABLE_C1 = new int[] { 16843015, 2130968786, 2130968796, 2130968797 };
        // A long list. Its run from 2130969322 to 2130969377 skips 2130969368, a value found in
        // STYLEABLE_I1, and STYLEABLE_E1 skips the same value in the same run.
        STYLEABLE_D1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
                16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
                16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968680,
                2130968683, 2130968743, 2130968744, 2130968745, 2130968819, 2130968963, 2130968964, 2130969059, 2130969164,
                2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
                2130969174, 2130969175, 2130969176, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969204,
                2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
                2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
                2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348,
                2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357,
                2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
                2130969367, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376,
                2130969377, 2130969381, 2130969386, 2130969553, 2130969554, 2130969611, 2130969619, 2130969626, 2130969654,
                2130969655, 2130969656, 2130969992, 2130969994, 2130969996, 2130970018 };
        // Shares most of its larger-range run with STYLEABLE_D1 but has its own smaller-range
        // head, with 16842965 to 16842969 in a row. It ends with 2130969381, 2130969382 and
        // 2130969386.
        STYLEABLE_E1 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
                16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
                16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968743, 2130968744, 2130968745,
                2130968819, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968960, 2130968963, 2130968964,
                2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
                2130969173, 2130969174, 2130969175, 2130969176, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182,
                2130969204, 2130969313, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
                2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
                2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
                2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355,
                2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
                2130969365, 2130969366, 2130969367, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
                2130969375, 2130969376, 2130969377, 2130969381, 2130969382, 2130969386 };
        STYLEABLE_F1 = new int[] { 2130968968, 2130969624 };
        // Close to STYLEABLE_D1 but with its own gaps in the 2130969322 to 2130969377 run:
        // 2130969340 and 2130969363 are absent here, as is 2130969368. The positions of later
        // values therefore differ from those in STYLEABLE_D1.
        STYLEABLE_G1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
                16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
                16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
                16843840, 2130968680, 2130968683, 2130968743, 2130968744, 2130968745, 2130968819, 2130968959, 2130968963,
                2130968964, 2130969037, 2130969059, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
                2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969178, 2130969179,
                2130969180, 2130969181, 2130969182, 2130969204, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
                2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
                2130969336, 2130969337, 2130969338, 2130969339, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
                2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354,
                2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969364,
                2130969365, 2130969366, 2130969367, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
                2130969375, 2130969376, 2130969377, 2130969381, 2130969386, 2130969553, 2130969554, 2130969611, 2130969619,
                2130969626, 2130969656, 2130969994, 2130969996 };
        STYLEABLE_H1 = new int[] { 2130969302, 2130969797 };
        // Seven values. The first is 16842931, the only value of STYLEABLE_b, followed by six
        // larger ones, including 2130969368, the value left out of the long runs in STYLEABLE_D1,
        // STYLEABLE_E1 and STYLEABLE_G1.
        STYLEABLE_I1 = new int[] { 16842931, 2130969317, 2130969318, 2130969319, 2130969368, 2130969379, 2130969380 };
        STYLEABLE_J1 = new int[] { 2130968702, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015,
                2130969017, 2130969018, 2130969019, 2130969498 };
        STYLEABLE_K1 = new int[] { 2130968700, 2130968701, 2130968742, 2130968895, 2130969064, 2130969201, 2130969765,
                2130969927 };
        // A single value, 2130969082, which also sits in STYLEABLE_a, STYLEABLE_k, STYLEABLE_W,
        // STYLEABLE_M1, STYLEABLE_Q1, STYLEABLE_A2, STYLEABLE_p4, STYLEABLE_r4, STYLEABLE_F4 and
        // STYLEABLE_z5.
        STYLEABLE_L1 = new int[] { 2130969082 };
        STYLEABLE_M1 = new int[] { 2130968886, 2130969082, 2130969124, 2130969125, 2130969214, 2130969741, 2130969746 };
        // Two values. Its first, 2130968746, is also the only value of STYLEABLE_R1 further down,
        // which is a separate one-element array.
        STYLEABLE_N1 = new int[] { 2130968746, 2130968747 };
        STYLEABLE_Q1 = new int[] { 16842766, 2130968723, 2130968724, 2130968761, 2130969082, 2130969100, 2130969139,
                2130969140, 2130969214, 2130969226, 2130969489, 2130969649, 2130969676, 2130969703, 2130969711, 2130969741,
                2130970005 };
        STYLEABLE_R1 = new int[] { 2130968746 };
        STYLEABLE_T1 = new int[] { 2130969287, 2130969392 };
        // Seven consecutive values from 2130969186 to 2130969192, so position n holds 2130969186
        // plus n.
        STYLEABLE_U1 = new int[] { 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192 };
        STYLEABLE_V1 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969184, 2130969193, 2130969194,
                2130969195, 2130970001 };
        STYLEABLE_W1 = new int[] { 16843017, 16843264, 2130969198 };
        // STYLEABLE_b2 below holds this array's first and last values without the middle 16842960.
        // The same position therefore gives different values: index 1 is 16842960 here and
        // 16842961 there.
        STYLEABLE_a2 = new int[] { 16842755, 16842960, 16842961 };
        STYLEABLE_b2 = new int[] { 16842755, 16842961 };
        STYLEABLE_c2 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051 };
        STYLEABLE_d2 = new int[] { 16843173, 16844052 };
        STYLEABLE_e2 = new int[] { 2130968676, 2130968758, 2130968780, 2130968984, 2130969005, 2130969245, 2130969246,
                2130969247, 2130969248, 2130969591, 2130969678, 2130969679, 2130969680, 2130970020 };
        STYLEABLE_f2 = new int[] { 2130969434, 2130969435, 2130969436, 2130969594, 2130969596, 2130969597, 2130969599,
                2130969601 };
        // 19 values. STYLEABLE_h2 and STYLEABLE_j2 below repeat much of this list but drop
        // 16843552 and 16843553, which moves the following values at least two places earlier.
        // STYLEABLE_t8 holds the 16843552 to 16843560 run without 16843551.
        STYLEABLE_g2 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843770, 16843840, 2130969009, 2130969200, 2130969553, 2130969555, 2130969992,
                2130969994, 2130969996 };
        // 21 values. It and STYLEABLE_j2 share their first 16 values and differ only at the end:
        // this one runs 2130970022 to 2130970026, and STYLEABLE_j2 runs 2130970021 to 2130970025.
        STYLEABLE_h2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969009, 2130969200, 2130969553, 2130969555, 2130969994, 2130969996, 2130970022,
                2130970023, 2130970024, 2130970025, 2130970026 };
        STYLEABLE_i2 = new int[] { 2130969009, 2130969059, 2130969200, 2130969297, 2130969555, 2130969611, 2130969613,
                2130969614, 2130969615, 2130969616, 2130969757, 2130969994 };
        STYLEABLE_j2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969009, 2130969200, 2130969553, 2130969555, 2130969994, 2130969996, 2130970021,
                2130970022, 2130970023, 2130970024, 2130970025 };
        STYLEABLE_k2 = new int[] { 2130969200, 2130969555, 2130969556, 2130969557, 2130969581, 2130969583, 2130969584,
                2130969998, 2130969999, 2130970000, 2130970015, 2130970016, 2130970017 };
        // Its long run from 2130969322 leaves out 2130969356, which STYLEABLE_w4 contains, while
        // keeping 2130969340 and 2130969363. Like STYLEABLE_D1, it skips 2130969368.
        STYLEABLE_l2 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701,
                16843702, 2130968743, 2130968744, 2130968745, 2130968819, 2130968963, 2130968964, 2130969204, 2130969322,
                2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
                2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340,
                2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349,
                2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969357, 2130969358, 2130969359,
                2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969369,
                2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969381,
                2130969386, 2130969488, 2130969493, 2130969500, 2130969505 };
        STYLEABLE_m2 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969048, 2130969053, 2130969494,
                2130969740 };
        STYLEABLE_n2 = new int[] { 16842931, 16842996, 16842997, 16843137 };
        STYLEABLE_o2 = new int[] { 2130969249, 2130969253 };
        STYLEABLE_p2 = new int[] { 16843436, 16843437 };
        STYLEABLE_q2 = new int[] { 2130968716, 2130968717, 2130968718, 2130968719, 2130968723 };
        // Six consecutive values from 2130969437 to 2130969442.
        STYLEABLE_r2 = new int[] { 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442 };
        STYLEABLE_s2 = new int[] { 16843296, 16843916, 2130969072, 2130969749, 2130969750, 2130969751, 2130969752 };
        STYLEABLE_A2 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968723, 2130968724,
                2130968993, 2130969082, 2130969227, 2130969230, 2130969231, 2130969232, 2130969237, 2130969238, 2130969676,
                2130969703, 2130969711, 2130969800, 2130969801, 2130969967 };
        STYLEABLE_V2 = new int[] { 16842766, 2130968825, 2130969699, 2130969756 };
        STYLEABLE_a3 = new int[] { 16843277, 2130968723, 2130969021, 2130969023, 2130969024, 2130969025, 2130969570,
                2130969661, 2130970047, 2130970048, 2130970049 };
        STYLEABLE_k3 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969268, 2130969280, 2130969281, 2130969288,
                2130969289, 2130969294 };
        STYLEABLE_v3 = new int[] { 16843237, 2130968802, 2130968827, 2130968829, 2130968830, 2130968831, 2130968832,
                2130969676, 2130969703, 2130969711, 2130969791, 2130969800, 2130969801 };
        STYLEABLE_w3 = new int[] { 16843015, 2130968786, 2130968788, 2130968790, 2130968791, 2130968796, 2130968817,
                2130968834, 2130969103, 2130969110, 2130970007 };
        STYLEABLE_H3 = new int[] { 2130969792, 2130969793 };
        STYLEABLE_I3 = new int[] { 2130969049, 2130969051, 2130969052, 2130969054, 2130969310 };
        STYLEABLE_J3 = new int[] { 2130968796, 2130970007 };
        // Exactly the pair 2130969703 and 2130969711. The same two values appear next to each
        // other in STYLEABLE_Y, STYLEABLE_A0, STYLEABLE_Q1, STYLEABLE_q4, STYLEABLE_S4,
        // STYLEABLE_T4 and STYLEABLE_K6.
        STYLEABLE_M3 = new int[] { 2130969703, 2130969711 };
        // Seven values in two consecutive runs: 2130969930 to 2130969933 at positions 0 to 3, and
        // 2130969985 to 2130969987 at positions 4 to 6.
        STYLEABLE_P3 = new int[] { 2130969930, 2130969931, 2130969932, 2130969933, 2130969985, 2130969986, 2130969987 };
        // STYLEABLE_Q3 and STYLEABLE_U3 differ only at position 0 (16843958 here, 16842804 there).
        // Positions 1 and 2 hold 16844159 and 2130969391 in both.
        STYLEABLE_Q3 = new int[] { 16843958, 16844159, 2130969391 };
        STYLEABLE_U3 = new int[] { 16842804, 16844159, 2130969391 };
        STYLEABLE_Y3 = new int[] { 2130968723, 2130968874, 2130969301 };
        STYLEABLE_Z3 = new int[] { 2130969410, 2130969412, 2130969563, 2130969809, 2130969953 };
        // Six values. STYLEABLE_g4 below repeats five of them but not 16843232, so index 5 here is
        // 16843232, while STYLEABLE_g4 has 16843230 at index 5.
        STYLEABLE_f4 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
        // 23 values: 13 from the smaller range, then ten larger ones that include 2130968592, the
        // value STYLEABLE_s passes over.
        STYLEABLE_g4 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968675,
                2130968969, 2130969237, 2130969238, 2130969579, 2130969738, 2130969975 };
        STYLEABLE_h4 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969648,
                2130969802 };
        // Six consecutive values from 2130969507 to 2130969512.
        STYLEABLE_i4 = new int[] { 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512 };
        STYLEABLE_j4 = new int[] { 2130968680, 2130968683, 2130969059, 2130969552, 2130969554, 2130969611, 2130969654,
                2130969655, 2130969656, 2130969994 };
        STYLEABLE_k4 = new int[] { 2130969582, 2130969585 };
        STYLEABLE_l4 = new int[] { 2130968698, 2130969006, 2130969313, 2130969513, 2130969553, 2130969742 };
        STYLEABLE_m4 = new int[] { 2130969026, 2130969314 };
        STYLEABLE_n4 = new int[] { 2130969858, 2130969859, 2130969860 };
        STYLEABLE_o4 = new int[] { 16843093, 16843097, 16843173, 2130969433, 2130969703 };
        STYLEABLE_p4 = new int[] { 2130968615, 2130968723, 2130969082, 2130969266, 2130969267, 2130969272, 2130969273,
                2130969277, 2130969278, 2130969279, 2130969291, 2130969292, 2130969293, 2130969294, 2130969306, 2130969495 };
        STYLEABLE_q4 = new int[] { 2130969207, 2130969275, 2130969497, 2130969594, 2130969599, 2130969601, 2130969703,
                2130969711 };
        STYLEABLE_r4 = new int[] { 16842931, 16842964, 16842973, 16843039, 2130968764, 2130969051, 2130969052, 2130969070,
                2130969082, 2130969207, 2130969267, 2130969269, 2130969271, 2130969272, 2130969273, 2130969274, 2130969279,
                2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969290, 2130969292,
                2130969294, 2130969295, 2130969495, 2130969703, 2130969711, 2130969803, 2130969804, 2130969805, 2130969806,
                2130969976 };
        STYLEABLE_s4 = new int[] { 2130968871, 2130969857 };
        STYLEABLE_t4 = new int[] { 2130968704, 2130969056, 2130969057, 2130969058, 2130969390, 2130969484, 2130969492,
                2130969558, 2130969568, 2130969587, 2130969677, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777,
                2130969977, 2130969978, 2130969979 };
        STYLEABLE_u4 = new int[] { 16843126, 16843465, 2130969590 };
        STYLEABLE_v4 = new int[] { 2130969788 };
        STYLEABLE_w4 = new int[] { 16842972, 16843551, 2130969356, 2130969553, 2130970018 };
        STYLEABLE_x4 = new int[] { 2130969465 };
        STYLEABLE_z4 = new int[] { 2130969503, 2130970010 };
        STYLEABLE_A4 = new int[] { 2130969593, 2130969600 };
        STYLEABLE_B4 = new int[] { 16842948, 16842987, 16842993, 2130969141, 2130969142, 2130969143, 2130969144,
                2130969145, 2130969316, 2130969675, 2130969762, 2130969779 };
        STYLEABLE_C4 = new int[] { 2130969258 };
        STYLEABLE_D4 = new int[] { 2130968753 };
        STYLEABLE_F4 = new int[] { 16842804, 16843087, 16843088, 2130968723, 2130969028, 2130969030, 2130969082,
                2130969197, 2130969215, 2130969563, 2130969800, 2130969801, 2130969951 };
        STYLEABLE_G4 = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968681,
                2130968682, 2130968706, 2130968713, 2130968723, 2130968876, 2130968957, 2130969029, 2130969203, 2130969207,
                2130969215, 2130969239, 2130969312, 2130969657, 2130969658, 2130969687, 2130969688, 2130969689, 2130969807,
                2130969816, 2130970006, 2130970019 };
        // Ten values in a near-continuous run from 2130968988 to 2130968998 that leaves out
        // 2130968993, a value that appears in STYLEABLE_A2 instead.
        STYLEABLE_H4 = new int[] { 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968994, 2130968995,
                2130968996, 2130968997, 2130968998 };
        // 11 values. The first seven, 2130968976 to 2130968982, are a full run, while STYLEABLE_y0
        // holds only five of them and lacks 2130968978 and 2130968981.
        STYLEABLE_S4 = new int[] { 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982,
                2130969703, 2130969711, 2130969800, 2130969801 };
        STYLEABLE_T4 = new int[] { 16843039, 16843040, 16843840, 2130968723, 2130968748, 2130968987, 2130969703,
                2130969711 };
        STYLEABLE_Z4 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969205, 2130969206, 2130969304,
                2130969305, 2130969504, 2130969928, 2130969929, 2130969934, 2130969935, 2130969936, 2130969940, 2130969941,
                2130969942, 2130969946, 2130969947, 2130969948, 2130969981, 2130969982, 2130969983, 2130969988 };
        STYLEABLE_y5 = new int[] { 2130969759, 2130969760, 2130969761 };
        STYLEABLE_z5 = new int[] { 16843039, 2130968613, 2130968684, 2130968720, 2130968723, 2130968724, 2130969082,
                2130969485, 2130969703, 2130969711 };
        STYLEABLE_K5 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969632 };
        STYLEABLE_L5 = new int[] { 16842960, 2130968965 };
        STYLEABLE_M5 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        STYLEABLE_N5 = new int[] { 16843161 };
        STYLEABLE_O5 = new int[] { 2130969031 };
        STYLEABLE_P5 = new int[] { 16843044, 16843045, 16843074, 2130969744, 2130969772, 2130969820, 2130969821,
                2130969825, 2130969937, 2130969938, 2130969939, 2130969980, 2130969990, 2130969991 };
        // One value, 2130970007, which is also the last value of STYLEABLE_J3 and of STYLEABLE_w3.
        STYLEABLE_Q5 = new int[] { 2130970007 };
        STYLEABLE_R5 = new int[] { 16842754, 16842994, 16843087 };
        // 27 values at positions 0 to 26, running up from 2130969828 with two gaps: 2130969850 and
        // 2130969853 are absent.
        STYLEABLE_S5 = new int[] { 2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834,
                2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843,
                2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969851, 2130969852, 2130969854,
                2130969855, 2130969856 };
        // 16 values: twelve from the smaller range, then four larger ones.
        STYLEABLE_u6 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130969185, 2130969194, 2130969861, 2130969916 };
        STYLEABLE_I6 = new int[] { 2130969911 };
        // A long list with three unbroken runs in its larger range: 2130968769 to 2130968779,
        // 2130969090 to 2130969097, and 2130969781 to 2130969787.
        STYLEABLE_K6 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968769,
                2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778,
                2130968779, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969007, 2130969008,
                2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969104,
                2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969111, 2130969112, 2130969115, 2130969209,
                2130969210, 2130969211, 2130969212, 2130969218, 2130969219, 2130969220, 2130969221, 2130969606, 2130969607,
                2130969608, 2130969609, 2130969610, 2130969621, 2130969622, 2130969623, 2130969645, 2130969646, 2130969647,
                2130969703, 2130969711, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787,
                2130969813, 2130969814, 2130969815 };
        STYLEABLE_f8 = new int[] { 16842804, 2130969098, 2130969099 };
        STYLEABLE_j8 = new int[] { 16842927, 16843072, 2130968787, 2130968884, 2130968885, 2130968970, 2130968971,
                2130968972, 2130968973, 2130968974, 2130968975, 2130969409, 2130969411, 2130969486, 2130969495, 2130969561,
                2130969562, 2130969632, 2130969808, 2130969810, 2130969811, 2130969952, 2130969956, 2130969957, 2130969958,
                2130969959, 2130969960, 2130969961, 2130969963, 2130969964 };
        STYLEABLE_k8 = new int[] { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968723 };
        STYLEABLE_t8 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130969992 };
        STYLEABLE_u8 = new int[] { 16842960, 2130968712, 2130968961, 2130968962, 2130969076, 2130969314, 2130969550,
                2130969611, 2130969780, 2130969993, 2130969995 };
        STYLEABLE_v8 = new int[] { 2130968965, 2130969670, 2130969671, 2130969672, 2130969673 };
        STYLEABLE_w8 = new int[] { 16842752, 16842970, 2130969595, 2130969598, 2130969926 };
        STYLEABLE_x8 = new int[] { 16842964, 2130968723, 2130968724 };
        // A one-element array holding 16842948, the value that also opens STYLEABLE_D1,
        // STYLEABLE_E1, STYLEABLE_G1 and STYLEABLE_l2.
        STYLEABLE_y8 = new int[] { 16842948 };
        // Last assignment in the block; once it runs, each array field declared above holds a
        // non-null array. This one has three values, all from the smaller range.
        STYLEABLE_z8 = new int[] { 16842960, 16842994, 16842995 };
    }
}
