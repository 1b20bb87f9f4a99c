/*
 * Edits a run of parse nodes between first and last that is divided into slots 0 to 7, each opened
 * by a header whose keyword token kind identifies the slot. collectSlots rescans the run on every
 * call, so positions found after earlier edits are current. findOrCreateSlot uses the scan to find
 * the point before the next present slot, adding the requested slot's header there when it is
 * absent. addSlot and addSlotToElement wrap new content in markers at that point, and unlinkSlot
 * cuts a slot out up to the next present one.
 */
package unnamed;

public class SlotEditor
{
    public static final byte SLOT_0 = 0;
    public static final byte SLOT_1 = 1;
    public static final byte SLOT_2 = 2;
    public static final byte SLOT_3 = 3;
    public static final byte SLOT_4 = 4;
    public static final byte SLOT_5 = 5;
    public static final byte SLOT_6 = 6;
    public static final byte SLOT_7 = 7;
    public static final byte SLOT_8 = 8;

    public ParseNode first;
    public ParseNode last;

    public SlotEditor(ParseNode first, ParseNode last)
    {
        this.first = first;
        this.last = last;
    }

    /**
     * Inserts the specified parse-node, wrapped in begin, prefix and end markers, into the specified slot,
     * creating the slot first if it does not exist.
     */
    public void addSlot(byte slot, ParseNode content)
    {
        // Inserting before prev places content after anything already in the slot, so repeated
        // calls add content in call order.
        ParseNode prev = findOrCreateSlot(slot);

        (new BeginMarker()).insertBefore(prev);
        (new PrefixMarker()).insertBefore(prev);
        content.insertBefore(prev);
        (new EndMarker()).insertBefore(prev);
    }

    public void addSlotToElement(byte slot, ParseNodeList contentList)
    {
        ParseNode prev = findOrCreateSlot(slot);

        (new BeginMarker()).insertBefore(prev);
        (new PrefixMarker()).insertBefore(prev);
        // Hands the list to moveToStart with prev as the anchor, at the same point where addSlot
        // inserts its single node.
        contentList.moveToStart(prev);
        (new EndMarker()).insertBefore(prev);
    }

    public ParseNode findOrCreateSlot(byte slot)
    {
        ParseNode prev = null;

        ParseNode[] slots = collectSlots();
        // slot must be 0 to 7. Slot 8 is always the end sentinel, so the scan stops there, while
        // slot 8 or a negative slot indexes outside the array and throws
        // ArrayIndexOutOfBoundsException.
        short nextSlot = (short) slot;

        // find the next existing slot after the requested one
        while (slots[++nextSlot] == null)
            ;
        // Example: with slots 1 and 4 present, requesting 2 skips the empty slot 3 and anchors on
        // slot 4's keyword.
        prev = slots[nextSlot];
        // Backing up over the kind-0 tokens directly before the keyword puts the insertion point
        // ahead of them.
        while (prev.getPrevious().getKind() == 0)
            prev = prev.getPrevious();

        if (slots[slot] == null) {
            int keyword = 0;

            // Each slot number gets the keyword kind that collectSlots maps back to it; for slots
            // 0 to 7 the default case is not reached.
            switch (slot) {
                case SLOT_0 :
                    keyword = 133;
                    break;
                case SLOT_1 :
                    keyword = 130;
                    break;
                case SLOT_2 :
                    keyword = 116;
                    break;
                case SLOT_3 :
                    keyword = 115;
                    break;
                case SLOT_4 :
                    keyword = 117;
                    break;
                case SLOT_5 :
                    keyword = 134;
                    break;
                case SLOT_6 :
                    keyword = 135;
                    break;
                case SLOT_7 :
                    keyword = 136;
                    break;
                default :
                    keyword = 130;
                    break;
            }

            // insert the slot header between begin and end markers
            (new BeginMarker()).insertBefore(prev);
            (new KeywordToken(keyword)).insertBefore(prev);
            (new SeparatorElement()).insertBefore(prev);
            (new KeywordToken(108)).insertBefore(prev);
            (new AskOperatorToken(56)).insertBefore(prev);
            (new EndMarker()).insertBefore(prev);
        }

        return prev;
    }

    public void unlinkSlot(byte slot)
    {
        ParseNode prev = null;
        ParseNode next = null;

        ParseNode[] slots = collectSlots();
        prev = slots[slot];
        short nextSlot = (short) slot;

        // The slot 8 sentinel ends this scan, so next is null only when last is.
        while (slots[++nextSlot] == null)
            ;
        next = slots[nextSlot];

        // bail out if there is nothing to delete
        if (prev == null || next == null)
            return;

        // The start bound is one node before the kind-0 run leading the removed slot's keyword.
        // The end bound is the first of the kind-0 tokens before the next slot's keyword.
        while (prev.getPrevious().getKind() == 0)
            prev = prev.getPrevious();

        prev = prev.getPrevious();

        while (next.getPrevious().getKind() == 0)
            next = next.getPrevious();

        ParseNodeList.removeBetween(prev, next);
    }

    public ParseNode[] collectSlots()
    {
        ParseNode[] slots = new ParseNode[9];

        // Find out if slot separators exist
        for (ParseNode pn = first; pn != last; pn = pn.getNext()) {

            if (pn.getKind() == 108) {
                ParseNode tmp = pn.getPrevious();
                tmp = tmp.getPrevious();
                switch (tmp.getKind()) {
                    case 133 :
                        slots[SLOT_0] = tmp;
                        break;
                    case 130 :
                        slots[SLOT_1] = tmp;
                        break;
                    case 116 :
                        slots[SLOT_2] = tmp;
                        break;
                    case 115 :
                        slots[SLOT_3] = tmp;
                        break;
                    case 117 :
                        slots[SLOT_4] = tmp;
                        break;
                    case 134 :
                        slots[SLOT_5] = tmp;
                        break;
                    case 135 :
                        slots[SLOT_6] = tmp;
                        break;
                    case 136 :
                        slots[SLOT_7] = tmp;
                        break;
                }
            }
        }

        // Setting last as slot 8 gives every search for a following slot a bound to stop at.
        slots[SLOT_8] = last;   // End of Slots
        return slots;
    }
}
