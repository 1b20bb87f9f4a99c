/*
 * Interprets an int of status bit flags for a version-controlled file and answers the VcsStatus
 * queries from it. The values 0 and -1 count as unknown, and each bit test then returns false;
 * otherwise 1, 2, 4, 8, 0x20 and 0x40 each test one bit, and a clear 0x10 bit means unregistered.
 * describe builds the readable text that getText returns, and the remaining VcsStatus methods are
 * aliases of these tests.
 */
package unnamed;

public class RevisionStatus implements VcsStatus {
    /**
     * 0 means not known and -1 means unknown; both make isUnknown true.
     */
    public int status = 0;

    public RevisionStatus(int status) {
        this.status = status;
    }

    public String describe() {
        // 0 is caught here and -1 by isUnknown; both give "Unknown".
        if (!isKnown())
            return "Unknown";

        if (isUnknown())
            return "Unknown";

        StringBuffer buffer = new StringBuffer();
        // "Up to date" is tested only on bits 4, 8 and 0x10, so a lock or conflict stays out of
        // the text.
        if (isUpToDate()) {
            buffer.append("Up to date");
        }
        else {
            // For example, 0x34 & 0x1c is 0x14, which is not up to date, and bits 4 and 0x20 then
            // give "Locally modified, Locked on server".
            if (isLocallyModified()) {
                if (buffer.length() > 0)
                    buffer.append(", ");
                buffer.append("Locally modified");
            }

            if (isModifiedOnServer()) {
                if (buffer.length() > 0)
                    buffer.append(", ");
                buffer.append("Modified on server");
            }

            if (isLocked()) {
                if (buffer.length() > 0)
                    buffer.append(", ");
                buffer.append("Locked on server");
            }

            if (isMergeConflict()) {
                if (buffer.length() > 0)
                    buffer.append(", ");
                buffer.append("Merged with conflict");
            }
        }

        return buffer.toString();
    }

    public String toString() {
        return null;
    }

    public int getStatus() {
        return status;
    }

    public boolean isUnregistered() {
        if (isUnknown())
            return false;
        // Tests the 0x10 bit alone, so status 4 is both unregistered and locally modified.
        return (status&0x10) == 0;
    }

    public boolean isAdded() {
        if (isUnknown())
            return false;
        return (status&2) != 0;
    }

    public boolean isNew() {
        if (isUnknown())
            return false;
        return (status&1) != 0;
    }

    public boolean isMergeConflict() {
        if (isUnknown())
            return false;
        return (status&0x40) != 0;
    }

    public boolean isLocked() {
        if (isUnknown())
            return false;
        return (status&0x20) != 0;
    }

    public boolean isLocallyModified() {
        if (isUnknown())
            return false;
        return (status&4) != 0;
    }

    public boolean isModifiedOnServer() {
        if (isUnknown())
            return false;
        return (status&8) != 0;
    }

    public boolean isUnknown() {
        return (isKnown()) ? (status == -1) : true;
    }

    public boolean isUpToDate() {
        if (isUnknown())
            return false;
        if (isUnknown())
            return false;
        // Requires 0x10 set with 4 and 8 clear: 0x30 passes, 0x18 fails.
        return (status&0x1c) == 0x10;
    }

    public boolean isKnown() {
        return status != 0;
    }

    public String getText() {
        return describe();
    }

    public boolean isModified() {
        return isLocallyModified() || isModifiedOnServer();
    }

    /**
     * No status bit marks a deleted file.
     */
    public boolean isDeleted() {
        return false;
    }

    public boolean isConflict() {
        return isMergeConflict();
    }

    public boolean isConflicted() {
        return isMergeConflict();
    }

    /**
     * A file whose status the provider does not know is left out of version control views.
     */
    public boolean isIgnored() {
        return isUnknown();
    }

    public boolean isUnchanged() {
        return isUpToDate();
    }

    public boolean isVersioned() {
        // Versioned needs a known status with the 0x10 bit set.
        return !isUnknown() && !isUnregistered();
    }

    public boolean isUnversioned() {
        return isUnregistered();
    }
}
