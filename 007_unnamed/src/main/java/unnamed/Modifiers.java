/*
 * Holds integer bit masks for declaration modifiers and static predicates that test a flags word
 * against them. Each predicate ANDs the argument with one mask and reports whether any bit
 * survived; a few combine other predicates or negate one. Many masks share a value, so several
 * predicates answer identically for the same bits. One mutable static, currentFlags, is shared
 * across the process: resetFlags and clearFlags rewrite it and isPublicLike reads it, so that
 * answer depends on which of the two ran last.
 */
package unnamed;

public class Modifiers {
   /**
    * isAbstract tests FLAG_14, which equals this 0x400, not ABSTRACT itself, so changing one
    * without the other splits them.
    */
   public static final int ABSTRACT = 0x400;   // 400

   public static final int FLAG_2 = 2;   // 2
   public static final int FLAG_3 = 4;
   
   public static final int FLAG_4 = 0x10000000;

   public static final int FLAG_5 = 0x20000000;
   
   public static final int FLAG_6 = 0x8;   // 8

   public static final int FLAG_7 = 0x10;   // 10
   public static final int FLAG_8 = 0x20;   // 20
   public static final int FLAG_9 = 0x40;   // 40
   public static final int FLAG_10 = 0x80;  // 80

   public static final int FLAG_11 = 0x100;  // 100

   public static final int FLAG_12 = 0x200;  // 200

   public static final int FLAG_13 = 0x400000;
                      
   public static final int FLAG_14 = 0x400; // 400

   /**
    * 805306375 is 0x30000007: bit 1 (isPublic), FLAG_2 (isPrivate), bit 4 (FLAG_3 and FLAG_42,
    * isProtected), FLAG_4 and FLAG_5. hasAccess is true when any of them is set, isPackagePrivate
    * and isPackageLocal when none is; e.g. flags 0x8 gives hasAccess false, flags 0x20000000 gives
    * true.
    */
   public static final int FLAG_15 = 805306375;

   public static final int FLAG_16 = 0x800;

   public static final int FLAG_17 = 0x1000;

   public static final int FLAG_18 = 0x2000;

   public static final int FLAG_19 = 0x4000;

   /**
    * Computed at compile time as 0x8000, equal to FLAG_34, FLAG_36, FLAG_38 and FLAG_47, the bit
    * read by isDestructor, isUnion, isUnionKind and isPure.
    */
   public static final int FLAG_20 = FLAG_19*2;
   
   public static final int FLAG_21 = 0x10000; // 10000

   public final static int FLAG_22 = 0x20000; // 20000

   public static final int FLAG_23 = 0x40000; // 40000

   public static final int FLAG_24 = 0x80000; // 80000

   public static final int FLAG_25 = 0x100000; // 100000

   public static final int FLAG_26 = 0x200000; // 200000

   public static final int FLAG_27 = 0x400000;

   public static final int FLAG_28 = 0x800000;

   public static final int FLAG_29 = 0x1000000; // 1000000

   public static final int FLAG_30 = 0x2000000; // 2000000

   public static final int FLAG_31 = 0x4000000; // 4000000
   
   public static final int FLAG_32 = 0x8000000; // 8000000

   /**
    * FLAG_33, FLAG_35, FLAG_37, FLAG_45 and FLAG_46 repeat FLAG_19's 0x4000, and their 0x8000
    * partners repeat FLAG_20, so setting any of them sets the same shared bit.
    */
   public static final int FLAG_33 = 0x4000;
   public static final int FLAG_34 = 0x8000;

   public static final int FLAG_35 = 0x4000; 
   public static final int FLAG_36 = 0x8000; 

   public static final int FLAG_37 = 0x4000;

   public static final int FLAG_38 = 0x8000;

   /**
    * FLAG_39 repeats FLAG_23 (isReadOnly), and FLAG_40 and FLAG_41 repeat FLAG_24, so isOneway,
    * isIdlOnly and isSpecialFlag answer alike for every input.
    */
   public static final int FLAG_39 = 0x40000;
   public static final int FLAG_40 = 0x80000;

   public static final int FLAG_41 = 0x80000;

   public static final int FLAG_42 = 0x4; // 4

   /**
    * FLAG_43 repeats FLAG_21 (0x10000), which isIdlLike and isInterfaceMods test; FLAG_44 repeats
    * FLAG_28 (0x800000), which isTopLevel tests.
    */
   public static final int FLAG_43 = 0x10000;
   public static final int FLAG_44 = 0x800000;

   public static final int FLAG_45 = 0x4000;

   public static final int FLAG_46 = 0x4000; // 4000 
   public static final int FLAG_47 = 0x8000; // 8000 

   /**
    * 1048576 is 0x100000, so these products match FLAG_25, FLAG_26, FLAG_28, FLAG_29, FLAG_30 and
    * FLAG_31 in turn.
    */
   public static final int FLAG_48 = 1048576*1;      // 0x100000
   public static final int FLAG_49 = 1048576*2;      // 0x200000
   public static final int FLAG_50 = 1048576*8;      // 0x800000
   public static final int FLAG_51 = 1048576*16;     // 0x1000000
   public static final int FLAG_52 = 1048576*32;     // 0x2000000
   public static final int FLAG_53 = 1048576*64;     // 0x4000000

   /**
    * FLAG_54, FLAG_55 and FLAG_56 equal FLAG_8, FLAG_9 and FLAG_10 (0x20, 0x40, 0x80), the bits
    * read by isSynchronized, isVolatile and isTransient.
    */
   public static final int FLAG_54 =  32;      // 32
   public static final int FLAG_55 =  64;      // 64
   
   public static final int FLAG_56 =  128;      // 128

   public static final int FLAG_57 =  0x10000;
   
   public static final int FLAG_58 = 0x100000;

   
   /**
    * Decimal forms of bits above: 2097152 is 0x200000, 8388608 is 0x800000, 16777216 is 0x1000000,
    * 33554432 is 0x2000000 and 67108864 is 0x4000000; FLAG_64, FLAG_65 and FLAG_66 likewise equal
    * 0x40, 0x80 and 0x10000.
    */
   public static final int FLAG_59 = 2097152;
   
   public static final int FLAG_60 = 8388608;
   
   public static final int FLAG_61 = 16777216;
   public static final int FLAG_62 = 33554432;
   public static final int FLAG_63 = 67108864;

   public static final int FLAG_64 = 64;
   
   public static final int FLAG_65 = 128;
   
   public static final int FLAG_66 = 65536;

   public static final int FLAG_67 = 1048576;

   public static final int FLAG_68 = 2097152;    
   
   /**
    * Aliases resolved at compile time; each holds the value of the constant it names, e.g. FLAG_69
    * and FLAG_70 are 0x100000 and FLAG_74 is 32.
    */
   public static final int FLAG_69 = FLAG_67;
   public static final int FLAG_70 = FLAG_67;

   public static final int FLAG_71 = FLAG_60;


   public static final int FLAG_72 = FLAG_61;
   public static final int FLAG_73 = FLAG_63;    
   public static final int FLAG_74 = FLAG_54;      

   public static final int FLAG_75 = FLAG_55;

   public static final int FLAG_76 = FLAG_48;

   public static final int FLAG_77 = FLAG_54;
   
   public static final int FLAG_78 = FLAG_61;
   
   public static final int FLAG_79 = FLAG_54;
   
   public static final int FLAG_80 = FLAG_48;

   /**
    * Starts as 0x30000001: bit 1 plus FLAG_4 and FLAG_5. It is not final, so isPublicLike reads
    * whatever resetFlags or clearFlags last stored, for every caller in the process.
    */
   public static int currentFlags = 805306369;

   public static boolean isAbstract(int flags) {
      // Tests bit 0x400, the ABSTRACT constant.
      return (flags & FLAG_14) != 0;
   }

   public static boolean hasAccess(int flags) {
      return (flags & FLAG_15) != 0;
   }

   public static boolean isAutomated(int flags) {
      return(flags & FLAG_5) != 0;
   } 

   public static boolean isExplicit(int flags) {
      return(flags & FLAG_22) != 0;
   }

   public static boolean isConstructor(int flags) {
      // isConstructor, isStruct, isStructKind and isMulticast all test the same 0x4000 bit.
      return (flags & FLAG_19) != 0;
   }

   public static boolean isTopLevel(int flags) {
      return(flags & FLAG_28) != 0;
   }

   public static boolean isStruct(int flags) {
      return (flags & FLAG_19) != 0;
   }

   public static boolean isDestructor(int flags) {
      // Same 0x8000 test as isUnion, isUnionKind and isPure.
      return (flags & FLAG_47) != 0;
   }

   public static boolean isIdlOnly(int flags) {
      return (flags & FLAG_24) != 0;
   }

   public static boolean isIdlLike(int flags) {
      return (flags & FLAG_21) != 0;
   }

   public static boolean isEnumFlag(int flags) {
      return (flags & FLAG_27) != 0;
   }

   public static boolean isStructKind(int flags) {
      return (flags & FLAG_19) != 0;
   }

   public static boolean isFinal(int flags) {
      return (flags & FLAG_7) != 0;
   }

   public static boolean isInterfaceMods(int flags) {
      return(flags & FLAG_21) != 0;
   }

   /**
    * Same FLAG_24 test as isIdlOnly.
    */
   public static boolean isSpecialFlag(int flags) {
      return (flags & FLAG_24) != 0;
   }

   public static boolean isReadOnly(int flags) {
      return (flags & FLAG_23) != 0;
   }

   public static boolean isUnion(int flags) {
      return (flags & FLAG_47) != 0;
   }

   public static boolean isInline(int flags) {
      return (flags & FLAG_17) != 0;
   }

   public static boolean isInterface(int flags) {
      return (flags & FLAG_12) != 0;
   }

   public static boolean isUnionKind(int flags) {
      return ( flags & FLAG_47) != 0;
   }

   public static boolean isNative(int flags) {
      return ((flags & FLAG_11) != 0);
   }


   public static boolean isPackagePrivate(int flags) {
      // The negation of hasAccess: true only when none of the FLAG_15 bits is set.
      return (( (flags & FLAG_15 ) == 0) );
   }

   public static boolean isPrivate(int flags) {
      return ((flags & FLAG_2) != 0);
   }

   public static boolean isProtected(int flags) {
      return((flags & FLAG_42) != 0);
   }


   /**
    * Example: flags 0x10000000 (FLAG_4) is true with the starting currentFlags but false after
    * resetFlags; flags 1 is true either way.
    */
   public static boolean isPublicLike(int flags) {
      return((flags & currentFlags) != 0);
   }


   public static boolean isPublished(int flags) {
      return ( (flags & FLAG_4) != 0);
   }

   /**
    * isDeprecated and isSynthetic both test FLAG_32, 0x8000000.
    */
   public static boolean isDeprecated(int flags) {
      return((flags & FLAG_32) != 0);
   }

   public static boolean isStatic(int flags) {
      return((flags & FLAG_6) != 0);
   }

   public static boolean isMulticast(int flags) {
      return((flags & FLAG_19) != 0);
   }

   public static boolean isSynchronized(int flags) {
      return((flags & FLAG_8) != 0);
   }

   public static boolean isTemplate(int flags) {
      return((flags & FLAG_18) != 0);
   }

   public static boolean isTransient(int flags) {
      return ( (flags & FLAG_10) != 0);
   }

   /**
    * isStrict and isVirtual both test FLAG_16, 0x800.
    */
   public static boolean isStrict(int flags) {
      return((flags & FLAG_16) != 0);
   }

   public static boolean isPure(int flags) {
      return((flags & FLAG_47) != 0);
   }

   /**
    * FLAG_40 is 0x80000, the same bit that isIdlOnly and isSpecialFlag test.
    */
   public static boolean isOneway(int flags) {
      return((flags & FLAG_40) != 0);
   }


   public static boolean isVirtual(int flags) {
      return((flags & FLAG_16) != 0);
   }


   public static boolean isVolatile(int flags) {
      return((flags & FLAG_9) != 0);
   }

   public static boolean isSynthetic(int flags) {
      return((flags & FLAG_32) != 0);
   }

   /** The public bit 1. */
   public static boolean isPublic(int flags) {
      // Tests a literal 1, not currentFlags, so resetFlags and clearFlags leave this answer
      // unchanged.
      return (flags & 1) != 0;
   }

   /** Same as isPackagePrivate: none of the access bits is set. */
   public static boolean isPackageLocal(int flags) {
      return isPackagePrivate(flags);
   }

   /** Constructors and destructors (0x4000, 0x8000) declare no return type. */
   public static boolean hasNoReturnType(int flags) {
      // Example: flags 0x8000 makes isConstructor false and isDestructor true, so the result is
      // true; flags 0x8 gives false.
      return isConstructor(flags) || isDestructor(flags);
   }

   /** C++ const shares the volatile bit 0x40. */
   public static boolean isConst(int flags) {
      return isVolatile(flags);
   }

   /**
    * Members of a struct or union (bits 0x4000 and 0x8000 on a class) are public unless stated
    * otherwise; members of a class are private.
    */
   public static boolean isPublicDefault(int flags) {
      // Because isStruct and isUnion read 0x4000 and 0x8000, a constructor or destructor flags
      // word also answers true here.
      return isStruct(flags) || isUnion(flags);
   }

   /** Same as isPublicDefault. */
   public static boolean isDefaultPublic(int flags) {
      return isPublicDefault(flags);
   }

   /** An interface owner (0x200): its members keep no access, static or final bits of their own. */
   public static boolean isExternal(int flags) {
      return isInterface(flags);
   }

   /** A field initialized once for the class: the static bit 8. */
   public static boolean isInitializable(int flags) {
      return isStatic(flags);
   }

   /**
    * The constructor bit 0x4000 as the C++ support reads it when it pairs a declaration with its
    * definition (such declarations give the definition bit 16384).
    */
   public static boolean isExplicitKind(int flags) {
      return isConstructor(flags);
   }

   /** The destructor bit 0x8000, read like isExplicitKind (bit 32768 for the definition). */
   public static boolean isInlineKind(int flags) {
      return isDestructor(flags);
   }

   /** A variable that may be assigned: neither final nor const. */
   public static boolean isModifiable(int flags) {
      // Example: 0x10 (final) or 0x40 (const and volatile) gives false; 0x8 alone gives true.
      return !isFinal(flags) && !isConst(flags);
   }

   /**
    * For a Visual Basic declaration keyword: only Const declarations carry an initializer
    * (VbKeywords.KW_CONST).
    */
   public static boolean allowsInitializer(int keyword) {
      // Compares a keyword code for equality, not a flags word, so no masking happens here.
      return keyword == VbKeywords.KW_CONST;
   }

   public static void resetFlags() {
      // After this call, isPublicLike matches only bit 0.
      currentFlags = 1;
   }

   /**
    * Restores the starting value 805306369, undoing resetFlags.
    */
   public static void clearFlags() {
      currentFlags = 805306369;
   }
}
