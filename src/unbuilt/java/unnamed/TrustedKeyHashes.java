/*
 * Builds, once at class load, a shared set of eight r6 values, each produced by l1.h from a fixed
 * hexadecimal string, and exposes it through the static trustedKeyHashes field.
 */
package unnamed;

import java.util.Set;

public abstract class TrustedKeyHashes {
    public static final Set trustedKeyHashes;

    static {
        r6 empty = r6.e;
        r6 hash1 = l1.h("43bffa19d6ef651451f6841e019931e96f6f2eaeff28ab4b6f1ce4576de2717b");
        r6 hash2 = l1.h("49dd353dc2b919a3770645117d0e60c16115e7d1bc259eefe734b00ea434fe5f");
        r6 hash3 = l1.h("5c0660a2b164910d8ff589c18e14552e9e0ec237dcefe2cb736d41a4811f81a0");
        r6 hash4 = l1.h("63ecefee431d49523bc1136c4e72d0206a477086caf606cd5cf025686c109cf8");
        r6 hash5 = l1.h("92c063d67e8f14db71d288e11266ffdaf69cbf115f7bab14f3bc2f68d25e0e30");
        r6 hash6 = l1.h("e0254c7fcdc265e2f0f8a428dabb75ab4ae039b4872d62f5ee57f0877d5a8a41");
        r6 hash7 = l1.h("ebed6475c2c2d80fcb199f3fe8dd6e6b3ce60b77eb15d4e42c3dec0c6f5b5105");
        r6 hash8 = l1.h("ec4ffa1ad0ac88081314b7aaffef6a91f97cd57291bb5ba686c5415f5eb4f6b6");
        // All eight values are passed in one array to x3.b0, whose result is stored as the set.
        trustedKeyHashes = x3.b0(new r6[]{hash1, hash2, hash3, hash4, hash5, hash6, hash7, hash8});
    }
}
