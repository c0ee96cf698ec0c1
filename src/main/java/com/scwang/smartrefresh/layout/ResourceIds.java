/*
 * Holds fixed integer identifiers as compile-time constants, grouped into nested holder classes
 * for drawables, dimensions, strings, layouts and styleable entries. Nothing here computes a
 * value; callers read the fields directly. Because the fields are static final primitives
 * initialised with literals, Java inlines them into calling code, so a change here only reaches
 * code that is recompiled. The styleable arrays reuse values that are also declared in
 * DrawableIds, and the ranges of the styleable index constants line up with the array lengths.
 * Edit those three groups together.
 */
package com.scwang.smartrefresh.layout;

/**
 * 资源Id管理器
 */
public final class ResourceIds
{
	/**
	 * Private and empty so the outer holder is never instantiated; it only groups the nested
	 * constant classes, each of which hides its constructor the same way.
	 */
	private ResourceIds() {}

	/**
	 * The 67 values are all distinct. They cover every integer from 2130838148 through 2130838212
	 * exactly once, plus 2130837986 and 2130837987. Names are not in numeric order: drawableId21
	 * is 2130838176 while drawableId22 is 2130838148. Always look a value up by its name, never by
	 * its neighbour.
	 */
	public final static class DrawableIds
	{
		private DrawableIds() {}

		/**
		 * drawableId01 and drawableId20 are the only two values outside the contiguous block, and
		 * together they make up styleableArrayF.
		 */
		public final static int drawableId01 = 2130837986;
		public final static int drawableId02 = 2130838174;
		public final static int drawableId03 = 2130838196;
		public final static int drawableId04 = 2130838197;
		public final static int drawableId05 = 2130838198;
		public final static int drawableId06 = 2130838199;
		public final static int drawableId07 = 2130838200;
		public final static int drawableId08 = 2130838201;
		public final static int drawableId09 = 2130838202;
		public final static int drawableId10 = 2130838203;
		public final static int drawableId11 = 2130838204;
		public final static int drawableId12 = 2130838205;
		public final static int drawableId13 = 2130838206;
		public final static int drawableId14 = 2130838207;
		public final static int drawableId15 = 2130838208;
		public final static int drawableId16 = 2130838209;
		public final static int drawableId17 = 2130838210;
		public final static int drawableId18 = 2130838211;
		public final static int drawableId19 = 2130838212;
		public final static int drawableId20 = 2130837987;
		public final static int drawableId21 = 2130838176;
		public final static int drawableId22 = 2130838148;
		public final static int drawableId23 = 2130838175;
		public final static int drawableId24 = 2130838149;
		public final static int drawableId25 = 2130838178;
		public final static int drawableId26 = 2130838150;
		public final static int drawableId27 = 2130838177;
		public final static int drawableId28 = 2130838151;
		public final static int drawableId29 = 2130838180;
		public final static int drawableId30 = 2130838152;
		public final static int drawableId31 = 2130838182;
		public final static int drawableId32 = 2130838153;
		public final static int drawableId33 = 2130838181;
		public final static int drawableId34 = 2130838154;
		public final static int drawableId35 = 2130838184;
		public final static int drawableId36 = 2130838155;
		public final static int drawableId37 = 2130838183;
		public final static int drawableId38 = 2130838156;
		public final static int drawableId39 = 2130838186;
		public final static int drawableId40 = 2130838157;
		public final static int drawableId41 = 2130838185;
		public final static int drawableId42 = 2130838158;
		public final static int drawableId43 = 2130838187;
		public final static int drawableId44 = 2130838159;
		public final static int drawableId45 = 2130838189;
		public final static int drawableId46 = 2130838160;
		public final static int drawableId47 = 2130838179;
		public final static int drawableId48 = 2130838161;
		public final static int drawableId49 = 2130838194;
		public final static int drawableId50 = 2130838162;
		public final static int drawableId51 = 2130838172;
		public final static int drawableId52 = 2130838163;
		public final static int drawableId53 = 2130838173;
		public final static int drawableId54 = 2130838164;
		public final static int drawableId55 = 2130838190;
		public final static int drawableId56 = 2130838165;
		public final static int drawableId57 = 2130838188;
		public final static int drawableId58 = 2130838166;
		public final static int drawableId59 = 2130838191;
		public final static int drawableId60 = 2130838167;
		public final static int drawableId61 = 2130838192;
		public final static int drawableId62 = 2130838168;
		public final static int drawableId63 = 2130838193;
		public final static int drawableId64 = 2130838169;
		public final static int drawableId65 = 2130838195;
		public final static int drawableId66 = 2130838170;
		public final static int drawableId67 = 2130838171;
	}

	/**
	 * dimenId01 to dimenId05 are scattered values, while dimenId06 to dimenId10 are five
	 * consecutive integers, 2131165724 through 2131165728.
	 */
	public final static class DimenIds
	{
		private DimenIds() {}

		public final static int dimenId01 = 2131165196;
		public final static int dimenId02 = 2131165197;
		public final static int dimenId03 = 2131165199;
		public final static int dimenId04 = 2131165205;
		public final static int dimenId05 = 2131165209;
		public final static int dimenId06 = 2131165724;
		public final static int dimenId07 = 2131165725;
		public final static int dimenId08 = 2131165726;
		public final static int dimenId09 = 2131165727;
		public final static int dimenId10 = 2131165728;
	}

	/**
	 * The two values are consecutive integers, differing by one.
	 */
	public final static class StringIds
	{
		private StringIds() {}

		public final static int stringId01 = 2131361922;
		public final static int stringId02 = 2131361923;
	}

	/**
	 * Seventeen consecutive values, so layoutIdN equals 2131558638 plus N. For example, layoutId10
	 * is 2131558638 + 10 = 2131558648 and layoutId17 is 2131558655.
	 */
	public final static class LayoutIds
	{
		private LayoutIds() {}

		public final static int layoutId01 = 2131558639;
		public final static int layoutId02 = 2131558640;
		public final static int layoutId03 = 2131558641;
		public final static int layoutId04 = 2131558642;
		public final static int layoutId05 = 2131558643;
		public final static int layoutId06 = 2131558644;
		public final static int layoutId07 = 2131558645;
		public final static int layoutId08 = 2131558646;
		public final static int layoutId09 = 2131558647;
		public final static int layoutId10 = 2131558648;
		public final static int layoutId11 = 2131558649;
		public final static int layoutId12 = 2131558650;
		public final static int layoutId13 = 2131558651;
		public final static int layoutId14 = 2131558652;
		public final static int layoutId15 = 2131558653;
		public final static int layoutId16 = 2131558654;
		public final static int layoutId17 = 2131558655;
	}

	/**
	 * Mixes small int constants with int arrays. Many index names share a value: styleableIndex01,
	 * 02, 25, 41, 43, 54 and 61 are all 0. Each name is therefore its own slot, and editing one
	 * never moves another.
	 */
	public final static class StyleableIds
	{
		private StyleableIds() {}

		public final static int styleableIndex01 = 0;

		/**
		 * styleableIndex02 to styleableIndex40 step through 0 to 36. The run is broken only by
		 * styleableIndex25 (0) and styleableIndex27 (2). The top value, 36, is the last position
		 * of the 37-entry styleableArrayE, so anything larger would be out of range for that
		 * array.
		 */
		public final static int styleableIndex02 = 0;
		public final static int styleableIndex03 = 1;
		public final static int styleableIndex04 = 2;
		public final static int styleableIndex05 = 3;
		public final static int styleableIndex06 = 4;
		public final static int styleableIndex07 = 5;
		public final static int styleableIndex08 = 6;
		public final static int styleableIndex09 = 7;
		public final static int styleableIndex10 = 8;
		public final static int styleableIndex11 = 9;
		public final static int styleableIndex12 = 10;
		public final static int styleableIndex13 = 11;
		public final static int styleableIndex14 = 12;
		public final static int styleableIndex15 = 13;
		public final static int styleableIndex16 = 14;
		public final static int styleableIndex17 = 15;
		public final static int styleableIndex18 = 16;
		public final static int styleableIndex19 = 17;
		public final static int styleableIndex20 = 18;
		public final static int styleableIndex21 = 19;
		public final static int styleableIndex22 = 20;
		public final static int styleableIndex23 = 21;
		public final static int styleableIndex24 = 22;
		public final static int styleableIndex25 = 0;
		public final static int styleableIndex26 = 23;
		public final static int styleableIndex27 = 2;
		public final static int styleableIndex28 = 24;
		public final static int styleableIndex29 = 25;
		public final static int styleableIndex30 = 26;
		public final static int styleableIndex31 = 27;
		public final static int styleableIndex32 = 28;
		public final static int styleableIndex33 = 29;
		public final static int styleableIndex34 = 30;
		public final static int styleableIndex35 = 31;
		public final static int styleableIndex36 = 32;
		public final static int styleableIndex37 = 33;
		public final static int styleableIndex38 = 34;
		public final static int styleableIndex39 = 35;
		public final static int styleableIndex40 = 36;

		/**
		 * This pair, 0 and 1, spans exactly the two positions of styleableArrayF.
		 */
		public final static int styleableIndex41 = 0;
		public final static int styleableIndex42 = 1;

		/**
		 * 0 to 5 matches the six positions of styleableArrayG, one name per entry.
		 */
		public final static int styleableIndex43 = 0;
		public final static int styleableIndex44 = 1;
		public final static int styleableIndex45 = 2;
		public final static int styleableIndex46 = 3;
		public final static int styleableIndex47 = 4;
		public final static int styleableIndex48 = 5;

		public final static int styleableIndex49 = 1;

		/**
		 * Values inside a group need not ascend; this one runs 1, 2, 4, 3. The order of the names
		 * carries no meaning, so copy a value rather than extend a pattern when adding one.
		 */
		public final static int styleableIndex50 = 1;
		public final static int styleableIndex51 = 2;
		public final static int styleableIndex52 = 4;
		public final static int styleableIndex53 = 3;

		/**
		 * In the pairs that follow, the second value reaches at most 21. That is the last valid
		 * position of the 22-entry styleableArrayD, but it would be out of bounds for the 18-entry
		 * styleableArrayC, whose last position is 17.
		 */
		public final static int styleableIndex54 = 0;
		public final static int styleableIndex55 = 6;

		public final static int styleableIndex56 = 1;
		public final static int styleableIndex57 = 8;

		public final static int styleableIndex58 = 2;
		public final static int styleableIndex59 = 7;
		public final static int styleableIndex60 = 10;

		public final static int styleableIndex61 = 0;
		public final static int styleableIndex62 = 9;

		public final static int styleableIndex63 = 1;
		public final static int styleableIndex64 = 12;

		public final static int styleableIndex65 = 2;
		public final static int styleableIndex66 = 11;

		public final static int styleableIndex67 = 3;
		public final static int styleableIndex68 = 13;

		public final static int styleableIndex69 = 4;
		public final static int styleableIndex70 = 15;

		public final static int styleableIndex71 = 5;
		public final static int styleableIndex72 = 5;

		public final static int styleableIndex73 = 6;
		public final static int styleableIndex74 = 20;

		public final static int styleableIndex75 = 7;
		public final static int styleableIndex76 = 17;

		public final static int styleableIndex77 = 8;
		public final static int styleableIndex78 = 9;

		public final static int styleableIndex79 = 16;

		public final static int styleableIndex80 = 10;
		public final static int styleableIndex81 = 14;

		public final static int styleableIndex82 = 11;
		public final static int styleableIndex83 = 17;

		public final static int styleableIndex84 = 12;
		public final static int styleableIndex85 = 18;

		public final static int styleableIndex86 = 13;
		public final static int styleableIndex87 = 19;

		public final static int styleableIndex88 = 14;
		public final static int styleableIndex89 = 21;

		public final static int styleableIndex90 = 15;

		public final static int styleableIndex91 = 16;

		/**
		 * Every array here keeps its entries in ascending numeric order; keep that order when
		 * adding an entry. This one holds the values of drawableId24, drawableId26 and
		 * drawableId04.
		 */
		public final static int[] styleableArrayA = {
				2130838149,
				2130838150,
				2130838197
		};

		/**
		 * Holds the values of drawableId22, drawableId60 and drawableId05, in ascending order.
		 */
		public final static int[] styleableArrayB = {
				2130838148,
				2130838167,
				2130838198
		};

		/**
		 * Eighteen entries, positions 0 to 17, all taken from DrawableIds. styleableArrayD shares
		 * most of them: it drops 2130838204 and adds 2130838168, 2130838208, 2130838209,
		 * 2130838211 and 2130838212. That gives 18 − 1 + 5 = 22.
		 */
		public final static int[] styleableArrayC = {
				2130838148,
				2130838150,
				2130838154,
				2130838155,
				2130838156,
				2130838157,
				2130838158,
				2130838159,
				2130838181,
				2130838198,
				2130838201,
				2130838202,
				2130838203,
				2130838204,
				2130838205,
				2130838206,
				2130838207,
				2130838210
		};

		/**
		 * Twenty-two entries, positions 0 to 21, matching the largest index value used in the
		 * later styleable pairs.
		 */
		public final static int[] styleableArrayD = {
				2130838148,
				2130838150,
				2130838154,
				2130838155,
				2130838156,
				2130838157,
				2130838158,
				2130838159,
				2130838168,
				2130838181,
				2130838198,
				2130838201,
				2130838202,
				2130838203,
				2130838205,
				2130838206,
				2130838207,
				2130838208,
				2130838209,
				2130838210,
				2130838211,
				2130838212
		};

		/**
		 * Thirty-seven entries, positions 0 to 36. The first two, 16842986 and 16842987, are the
		 * only array values not declared in DrawableIds. Being the smallest, they must stay first
		 * for the array to remain ascending.
		 */
		public final static int[] styleableArrayE = {
				16842986,
				16842987,
				2130838148,
				2130838151,
				2130838152,
				2130838153,
				2130838160,
				2130838161,
				2130838162,
				2130838163,
				2130838164,
				2130838165,
				2130838166,
				2130838169,
				2130838170,
				2130838171,
				2130838172,
				2130838173,
				2130838174,
				2130838176,
				2130838177,
				2130838178,
				2130838179,
				2130838182,
				2130838183,
				2130838186,
				2130838187,
				2130838188,
				2130838189,
				2130838190,
				2130838191,
				2130838192,
				2130838193,
				2130838194,
				2130838195,
				2130838198,
				2130838199
		};

		/**
		 * Consists of exactly drawableId01 and drawableId20, the two values that fall below the
		 * contiguous DrawableIds block.
		 */
		public final static int[] styleableArrayF = {
				2130837986,
				2130837987
		};

		/**
		 * Six entries drawn from drawableId23, drawableId29, drawableId35, drawableId41,
		 * drawableId03 and drawableId07, listed by ascending value rather than by name.
		 */
		public final static int[] styleableArrayG = {
				2130838175,
				2130838180,
				2130838184,
				2130838185,
				2130838196,
				2130838200
		};
	}
}
