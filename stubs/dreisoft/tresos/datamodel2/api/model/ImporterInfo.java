// Stand-in for EB tresos Studio's API: one importer info of a node, written "@WORD" or "@WORD(data,...)".
package dreisoft.tresos.datamodel2.api.model;

public class ImporterInfo {

  /** The words of the types 0x02, 0x04, 0x08, 0x10, 0x20 and 0x40. */
  private static final String[] WORDS = { "EDIT", "FILE", "CALC", "PRE", "NEW", "IMPORT" };

  private final int      m_type;
  private final String[] m_data;

  public ImporterInfo(int type, String[] data) {
    m_type = type;
    m_data = data;
  }

  static ImporterInfo parse(String text) {
    int open = text.indexOf('(');
    String word = text.substring(1, open < 0 ? text.length() : open);
    String[] data = open < 0 ? null : text.substring(open + 1, text.length() - 1).split(",", -1);
    return new ImporterInfo(2 << java.util.Arrays.asList(WORDS).indexOf(word), data);
  }

  public int getType() {
    return m_type;
  }

  public String[] getData() {
    return m_data;
  }

  public String toString() {
    String word = WORDS[Integer.numberOfTrailingZeros(m_type) - 1];
    return "@" + word + (m_data != null ? "(" + String.join(",", m_data) + ")" : "");
  }
}
